// Stand-in for vudroid's PdfContext (not served by any registry): the codec context of the native
// PDF renderer, which the stand-in does not have; it only marks the document type.
package org.vudroid.pdfdroid.codec;

public class PdfContext {
}
