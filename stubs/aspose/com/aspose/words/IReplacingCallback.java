/*
 * Stand-in for Aspose.Words' com.aspose.words.IReplacingCallback, which no public registry serves.
 * Only the member that jvc.util.report.InsertDocumentAtReplaceHandler implements; written from that
 * caller. Not the vendor's code.
 */
package com.aspose.words;

/**
 * Called for each match of a find-and-replace; the callback may set the replacement text on args and
 * answers what the replace is to do next.
 */
public interface IReplacingCallback {

	int replacing(ReplacingArgs args) throws Exception;
}
