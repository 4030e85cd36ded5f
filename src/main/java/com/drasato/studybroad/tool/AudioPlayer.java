package com.drasato.studybroad.tool;

/**
 * Only declared as a (never assigned) field type by the picture/record fragments.
 */
public class AudioPlayer {
}
