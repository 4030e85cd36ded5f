/*
 * Empty common supertype that the event payload classes extend.
 */
package com.drasato.studybroad.event;

public class BaseEvent {

}
