/*
 * Aspose.Words replace callback that swaps every match for the one fixed string given to the
 * constructor.
 */
package jvc.util.report;

import com.aspose.words.IReplacingCallback;
import com.aspose.words.ReplacingArgs;

public class InsertDocumentAtReplaceHandler implements IReplacingCallback
{
	private String value;
	
	public InsertDocumentAtReplaceHandler(String s){
		this.value=s;
	}

	public int replacing(ReplacingArgs e) throws Exception
	{
        e.setReplacement(value);
        // Zero is ReplaceAction.REPLACE, so Aspose applies the replacement and keeps searching.
        return 0;
	}
}
