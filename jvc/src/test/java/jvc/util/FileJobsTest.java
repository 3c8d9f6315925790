/*
 * Runs the file jobs end to end on files made in a temporary folder: HTML to PDF and PDF to page
 * images, an xls written by ExcelPoi to PDF, a QR code that ZXing must decode back to its text, a
 * thumbnail's size, and zip, gzip and string compression that must give back their input. Each
 * test judges outputs by content: a %PDF header, page images with dark pixels, decoded text or
 * equal bytes.
 */
package jvc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import jvc.util.compress.UnZipUtils;
import jvc.util.compress.ZipStream;
import jvc.util.compress.ZipString;
import jvc.util.compress.ZipUtils;
import jvc.util.report.ExcelPoi;
import jvc.web.JettyTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * PDF, image and zip jobs on files the tests make. Runs under the test web app so that AppPath holds
 * fonts/ARIALUNI.TTF.
 */
public class FileJobsTest extends JettyTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void htmlBecomesPdfAndThePdfAnImage() throws Exception {
		File html = tmp.newFile("a.html");
		// The euro sign needs a font that carries it, and the page-break style forces a second
		// page.
		Files.write(html.toPath(), ("<html><body><h1>Invoice</h1><p>Total: 12.50 €</p>"
				+ "<p style=\"page-break-before:always\">Page 2</p></body></html>").getBytes("UTF-8"));
		File pdf = new File(tmp.getRoot(), "a.pdf");
		PDFUtils.html2Pdf(html.getPath(), pdf.getPath());
		// ISO-8859-1 maps each byte to one char, so the %PDF signature can be matched on raw
		// bytes.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));

		File pages = tmp.newFolder("pages");
		PDFUtils.pdf2Image(pdf.getPath(), pages.getPath());
		// Pages are written one png each, numbered from 1; 2.png exists only because of the page
		// break.
		assertTrue(new File(pages, "2.png").exists());
		BufferedImage page = ImageIO.read(new File(pages, "1.png"));
		// Taller than wide means a portrait page, and a dark pixel means text was drawn.
		assertTrue(page.getHeight() > page.getWidth());
		assertTrue(hasDarkPixel(page));

		File xls = tmp.newFile("a.xls");
		// The workbook gets one sheet with a header and is written and closed before xls2pdf reads
		// the file.
		ExcelPoi p = new ExcelPoi();
		p.setOutputStream(new FileOutputStream(xls));
		p.createSheet("s");
		p.setHeader("Header");
		p.write();
		p.close();
		File pdf2 = new File(tmp.getRoot(), "b.pdf");
		PDFUtils.xls2pdf(xls.getPath(), pdf2.getPath());
		assertTrue(new String(Files.readAllBytes(pdf2.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}

	/**
	 * Looks only at the low byte of each RGB value, the blue channel, and stops at the first one
	 * below 100 of 255; an all-white page gives false.
	 */
	private static boolean hasDarkPixel(BufferedImage img) {
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xFF) < 100)
					return true;
		return false;
	}

	@Test
	public void qrCodeDecodesBackAndThumbnailKeepsTheAspect() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		File saved = new File(tmp.getRoot(), "qr.gif");
		// The code is both saved to a file and written to the stream, and both copies must decode
		// to the same text.
		ImageUtils.createQRCode("https://example.test/p?id=7", saved.getPath(), 200, 200, out);
		assertEquals("https://example.test/p?id=7", decode(ImageIO.read(new ByteArrayInputStream(out.toByteArray()))));
		assertEquals("https://example.test/p?id=7", decode(ImageIO.read(saved)));
		// This overload returns the image itself instead of writing it.
		assertEquals("abc", decode(ImageUtils.createQRCode("abc", 120, 120)));

		BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, 400, 200);
		File src = tmp.newFile("big.jpg");
		ImageIO.write(img, "jpg", src);
		File thumb = new File(tmp.getRoot(), "thumb.jpg");
		// 400x200 fitted into a 100x100 box is limited by width: 100 / 400 = 0.25, so the height
		// is 200 * 0.25 = 50.
		ImageUtils.createThumbnail(src.getPath(), thumb.getPath(), 100, 100);
		BufferedImage t = ImageIO.read(thumb);
		assertEquals(100, t.getWidth());
		assertEquals(50, t.getHeight());
	}

	private static String decode(BufferedImage img) throws Exception {
		// HybridBinarizer turns the image to black and white for the reader; decode throws when it
		// finds no code, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(img))))
				.getText();
	}

	@Test
	public void zipAndUnzipRoundTrip() throws Exception {
		File a = tmp.newFile("a.txt");
		Files.write(a.toPath(), "first file".getBytes("UTF-8"));
		File b = tmp.newFile("b.bin");
		// i * 31 cut to a byte gives a repeating pattern that is not text, so the round trip is
		// checked on binary data.
		byte[] bytes = new byte[3000];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) (i * 31);
		Files.write(b.toPath(), bytes);
		ZipUtils zip = new ZipUtils();
		// With no name given, the entry keeps the file's own name a.txt.
		zip.addFile(a.getPath());
		zip.addFile(b.getPath(), "data/b.bin");
		File zf = new File(tmp.getRoot(), "x.zip");
		zip.zip(zf);
		UnZipUtils unzip = new UnZipUtils(zf.getPath());
		// fileList is a public field of UnZipUtils holding the entries read from the archive.
		assertEquals(2, unzip.fileList.size());
		assertEquals("first file", new String(unzip.getResourceByte("a.txt"), "UTF-8"));
		assertArrayEquals(bytes, unzip.getResourceByte("data/b.bin"));

		ZipStream zs = new ZipStream();
		zs.addFile(new ByteArrayInputStream(bytes), "s.bin");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		zs.zip(out);
		assertArrayEquals(bytes, new UnZipUtils(new ByteArrayInputStream(out.toByteArray())).getResourceByte("s.bin"));

		String text = "stock 123456789 stock 123456789 stock 123456789";
		// zip/unzip and gzip/gunzip are separate pairs, and each must restore the text exactly.
		assertEquals(text, ZipString.unzip(ZipString.zip(text)));
		assertEquals(text, ZipString.gunzip(ZipString.gzip(text)));
	}
}
