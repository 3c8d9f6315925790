/*
 * Builds or updates a Lucene index at index.path from the .html, .htm and .txt files under
 * index.dir. When index.create is "true" (any case), the index is recreated and every file is
 * added. Otherwise a deleting pass walks the files against the sorted uid terms, and a second pass
 * adds only files whose uid is not already indexed. The reader, uid enumeration and writer are
 * static and shared by the recursive walks, so overlapping calls would share them.
 */
package jvc.web.action.lucene;

import java.io.File;
import java.util.Arrays;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermEnum;

public class IndexFilesAction implements BaseAction {	

	public String execute(ActionContent content, ActionContent outcontent,
			MyDB db) {		
		String indexPath = content.getParam("index.path");
		boolean create = content.getParam("index.create").equalsIgnoreCase(
				"true");
		try {
			File root = new File(content.getParam("index.dir"));		
			if (!create) {
				// first pass over an existing index removes stale entries
				deleting = true;
				indexDocs(root, indexPath, create,root.getAbsolutePath()); 
			}
			writer = new IndexWriter(indexPath, new StandardAnalyzer(), create); 
			// Raises the per-field term limit so that long documents are indexed in full.
			writer.setMaxFieldLength(1000000000);
			indexDocs(root, indexPath, create,root.getAbsolutePath());
			writer.optimize();
			writer.close();

		} catch (Exception e) {
			e.printStackTrace();
			// The shared static handles are closed and cleared so that the next call does not
			// start with leftovers from a failed run.
			uidIter = null;
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception ex) {
				}
				writer = null;
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
				}
				reader = null;
			}
			outcontent.setParam("message", "生成索引失败!" + e.getMessage());
			return content.getParam("fault");
		}
		outcontent.setParam("message", "生成索引成功!");
		return content.getParam("success");
	}
	private static IndexReader reader; 
	private static TermEnum uidIter; 
	private static IndexWriter writer; 
	/**
	 * Set only for the first pass, where the walk deletes stale uids instead of adding documents;
	 * indexDocs clears it afterwards.
	 */
	private boolean deleting = false; 

	private void indexDocs(File file, String index, boolean create, String root)
			throws Exception { 
		if (!create) { 
			reader = IndexReader.open(index); 
			// Positions the enumeration on the first term of the uid field, since empty text sorts
			// before any other text.
			uidIter = reader.terms(new Term("uid", "")); 
			indexDocs(file,root); 

			if (deleting) { 
				// uids left over belong to files that no longer exist
				while (uidIter.term() != null
						&& uidIter.term().field() == "uid") {
					reader.deleteDocuments(uidIter.term());
					uidIter.next();
				}
				deleting = false;
			}

			uidIter.close();
			uidIter = null;
			reader.close();
		} else { 
			indexDocs(file,root);
		}
	}

	private void indexDocs(File file,String root) 
			throws Exception {
		if (file.isDirectory()) { 
			String[] files = file.list(); 
			// Sorted so that files are visited in a fixed order for the step-by-step match against
			// the uid terms.
			java.util.Arrays.sort(files); 
			for (int i = 0; i < files.length; i++)
				indexDocs(new File(file, files[i]),root); 
			return;
		}
		if (file.getPath().endsWith(".html") || file.getPath().endsWith(".htm") 
				|| file.getPath().endsWith(".txt")) { 

			if (uidIter != null) {
				String uid = HTMLDocument.uid(file); 
				// skip past uids that sort before this file's uid
				while (uidIter.term() != null
						&& uidIter.term().field() == "uid"
						&& uidIter.term().text().compareTo(uid) < 0) {
					if (deleting) { 
						reader.deleteDocuments(uidIter.term()); 
					}
					uidIter.next(); 
				}
				if (uidIter.term() != null && uidIter.term().field() == "uid" 
						&& uidIter.term().text().compareTo(uid) == 0) {
					// A matching uid means the file is already indexed, so it is left alone and
					// the enumeration moves past it.
					uidIter.next(); 
				} else if (!deleting) { 
					Document doc = HTMLDocument.Document(file,root); 
					writer.addDocument(doc);
				}
			} else { 
				Document doc = HTMLDocument.Document(file,root); 
				writer.addDocument(doc);
			}
		}
	}
	public static void main(String[] args) {
		try {
			System.out.println(HTMLDocument.uid(new File("c:/response11.txt")));
		} catch (Exception e) {			
		}
	}
}
