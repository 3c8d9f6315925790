/*
 * Stand-in for Aspose.Words' com.aspose.words.ReplacingArgs, which no public registry serves. Only
 * the member that jvc.util.report.InsertDocumentAtReplaceHandler calls; written from that caller. Not
 * the vendor's code.
 */
package com.aspose.words;

/**
 * One match of a find-and-replace, handed to an IReplacingCallback; holds the text that replaces it.
 */
public class ReplacingArgs {

	private String replacement;

	/**
	 * Only stored here: no find-and-replace runs, so unlike Aspose.Words the match text is never
	 * replaced.
	 */
	public void setReplacement(String replacement) {
		this.replacement = replacement;
	}
}
