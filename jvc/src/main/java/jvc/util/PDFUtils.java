/*
 * Converts documents between formats with no shared state. It renders an HTML page or file to PDF
 * with Flying Saucer on iText, and rasterizes each page of a PDF into numbered PNG files with
 * JPedal. It also copies a fixed 20-row by 10-column block of the first Excel sheet into a PDF
 * table with POI and iText. Each method opens its own streams and writes straight to the given
 * path or folder.
 */
package jvc.util;

import com.lowagie.text.Document;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.dom4j.DocumentException;
import org.jpedal.PdfDecoder;
import org.jpedal.exception.PdfException;
import org.xhtmlrenderer.pdf.ITextOutputDevice;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xhtmlrenderer.pdf.ITextUserAgent;

/**
 * html2pdf
 * 
 *
 */
public class PDFUtils {
	/**
	 * html2pdf
	 * @param urlstr URL或路径
	 * @param tofile PDF路径
	 * @throws IOException
	 * @throws DocumentException
	 */
	public static void html2Pdf(String urlstr,String tofile) throws IOException, DocumentException, com.lowagie.text.DocumentException {
        OutputStream os = new FileOutputStream(tofile);
        ITextRenderer renderer = new ITextRenderer();
        // Relative resources such as images and stylesheets resolve against the application's web
        // path.
        renderer.getSharedContext().setBaseURL(AppUtils.WebPath);
        // Identity-H encoding lets the renderer use glyphs from this Unicode TrueType font beyond
        // a single-byte code page; false leaves the font unembedded.
        renderer.getFontResolver().addFont(AppUtils.AppPath+"/fonts/ARIALUNI.TTF", "Identity-H",false);
        // Anything not starting with "http" is treated as a local path and turned into a file:
        // URL; "https" addresses also take the URL branch.
        if(urlstr.startsWith("http")==false)
        {
        	renderer.setDocument(new File(urlstr).toURI().toURL().toString());
        }
        else
        {
        	renderer.setDocument(urlstr);
        }
        // layout must run before createPDF, which paints the laid-out pages into the stream.
        renderer.layout();
        renderer.createPDF(os);
        os.close();
	}
	public static void pdf2Image(String pdfFileName,String dstImgFolder)throws IOException {
		PdfDecoder decode_pdf = new PdfDecoder(true);
        try {
        	// Only the "http:" prefix is opened as a URL; any other name, including "https:", goes
        	// to openPdfFile.
        	if(pdfFileName.startsWith("http:")) {
        		decode_pdf.openPdfFileFromURL(pdfFileName,false);
        	}else {
        		decode_pdf.openPdfFile(pdfFileName);
        	}
            int pageCount = decode_pdf.getPageCount();

            // JPedal numbers pages from 1, so the loop covers 1 through pageCount inclusive.
            for (int i = 1; i < pageCount + 1; i++) {

                BufferedImage image = decode_pdf.getPageAsImage(i);
                // Each page is written as PNG into the folder dstImgFolder, page 1 as 1.png.
                ImageIO.write(image, "png", new File(dstImgFolder, i + ".png"));
            }

            decode_pdf.closePdfFile();

        } catch (PdfException e) {
            // A PdfException is printed and swallowed, so the caller sees a normal return;
            // IOException from ImageIO still propagates.
            e.printStackTrace();
        }
	}
	 /** 
     * xls to pdf函数功能：将Excel第一个工作表的前20行10列转换成PDF
     *  
     * @param inputfilePath Excel文件路径
     * @param pdfPath PDF路径
     */  
    public static void xls2pdf(String inputfilePath, String pdfPath) throws Exception
    {
    	         FileInputStream input = new FileInputStream(new File(inputfilePath));
    	         HSSFWorkbook wb = new HSSFWorkbook(input);
    	         HSSFSheet sheet = wb.getSheetAt(0);
    	  
    	         Document document = new Document();
    	         PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
    	         document.open();
    	        
    	        
    	         // With 10 columns, every 10 added cells form one table row, so the loops always
    	         // add 200 cells in 20 rows, padding beyond the sheet's extent.
    	         PdfPTable table = new PdfPTable(10);
    	         // Excel行
    	         for (int rowNum = 0; rowNum < 20; rowNum++)
    	         {
    	             Row row = sheet.getRow(rowNum);
    	             // The height is a constant that is only logged, never applied to the table.
    	             short rowHeight=10;
    	             LogUtils.info("rowHeight="+rowHeight);
    	  
    	             // Excel列
    	             for (short colNum = 0; colNum < 10; colNum++)
    	             {
    	                 PdfPCell cell = null;
    	                 if (row != null && row.getCell(colNum) != null) // 防止该行某列为空
    	                 {
    	                     Cell sourceCell = row.getCell(colNum);
    	      
    	                     // 只读取文本和数字的值
    	                     switch (sourceCell.getCellType())
    	                     {
    	                         case Cell.CELL_TYPE_NUMERIC:
    	                             // Numbers print as doubles, so a cell holding 3 shows "3.0".
    	                             cell = new PdfPCell(new Phrase(sourceCell.getNumericCellValue() + ""));
    	                             break;
    	                         case Cell.CELL_TYPE_STRING:
    	                             cell = new PdfPCell(new Phrase(sourceCell.getStringCellValue()));
    	                             break;
    	                         default:
    	                             // A formula with a cached numeric result prints that number;
    	                             // booleans, blanks, errors and formulas with text results
    	                             // print a single space.
    	                             cell = new PdfPCell(new Phrase(sourceCell.getCellType() == Cell.CELL_TYPE_FORMULA
    	                                     && sourceCell.getCachedFormulaResultType() == Cell.CELL_TYPE_NUMERIC
    	                                     ? sourceCell.getNumericCellValue() + "" : " "));
    	                     }
    	                     
    	      
    	                 }
    	                 else
    	                 {
    	                     // Missing rows and cells still get a blank cell so later columns stay
    	                     // aligned.
    	                     cell = new PdfPCell(new Phrase(" "));
    	                 }
    	                 table.addCell(cell);
    	             }
    	  
    	         }
    	         document.add(table);
    	         document.close();
    	         input.close();   	       
    }
    /**
	 * 自定义加载器
	 *
	 */
	private static class ResourceLoaderUserAgent extends ITextUserAgent {
		/**
		 * Delegates resource lookup to the default agent and prints each requested URI to standard
		 * output, returning the stream unchanged.
		 */
		public ResourceLoaderUserAgent(ITextOutputDevice outputDevice) {
			super(outputDevice);
		}

		protected InputStream resolveAndOpenStream(String uri) {
			InputStream is = super.resolveAndOpenStream(uri);
			System.out.println("IN resolveAndOpenStream() "+uri);
			return is;
		}
	}


	/**
	 * Manual entry point that runs pdf2Image on one fixed local file.
	 */
	public static void main(String[] args) throws Exception {
		pdf2Image("/Users/demo/Downloads/Scrum开发实施流程图.pdf","/Users/demo/Downloads/Scrum开发实施流程图.jpg");
	}
}
