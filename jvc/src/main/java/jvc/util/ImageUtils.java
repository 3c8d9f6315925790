/*
 * Image file helpers built on ImageIO and Java2D: box resizing, text drawing, rounded-corner
 * clipping, colour parsing and Base64 conversion. They also cover EXIF-based rotation, thumbnails,
 * QR codes through ZXing, and tiled text watermarks. getZoomSize computes the size zoom draws at,
 * and the path-based drawString overloads read a file, draw through the BufferedImage overload and
 * write the result. getRotateAngleForPhoto feeds rotate and CalcRotatedSize so createThumbnail
 * works on upright photos. File-based methods other than changeD5PowerImage print and swallow
 * exceptions, so a failure shows only as a missing output file or a null or zero result.
 */
package jvc.util;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifDirectoryBase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.ImageIO;

import jvc.image.MatrixToImageWriter;

public class ImageUtils
{

	/**
	 * Takes the box as "W*H", e.g. "200*150"; the '*' sits in a character class because a bare *
	 * is a regex quantifier. Null, or a string without a second part, does nothing.
	 */
	public static void zoom(String sourcePath, String targetPath, String size)
	{
		if (size == null)
		{
			return;
		}
		String[] sizes = size.split("[*]");
		if (sizes.length < 2)
		{
			return;
		}
		zoom(sourcePath, targetPath, StringUtils.toInt(sizes[0]), StringUtils.toInt(sizes[1]));

	}

	public static void zoom(String sourcePath, String targetPath, int iw, int ih)
	{
		try
		{
			BufferedImage sourceImg = ImageIO.read(new File(sourcePath));
			int sw = sourceImg.getWidth();
			int sh = sourceImg.getHeight();
			// Mode 2 stretches the image to the whole box, so for a valid box and source, sw and
			// sh equal iw and ih and the centring offsets below come out as 0.
			int zsize[] = getZoomSize(sw, sh, iw, ih, 2);
			sw = zsize[0];
			sh = zsize[1];

			// The canvas is exactly the box, and the output format name comes from targetPath
			// through FileUtils.getExtName.
			BufferedImage zoomImg = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB_PRE);
			// 绘制图像
			Graphics g = zoomImg.getGraphics();
			g.setColor(new Color(255, 255, 255));
			g.drawImage(sourceImg, (iw - sw) / 2, (ih - sh) / 2, sw, sh, null);
			ImageIO.write(zoomImg, FileUtils.getExtName(targetPath), new File(targetPath));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Copies the bottom quarter of a fixed source image into a new image of full width and a
	 * quarter of the height. For a 400-pixel-high source, oh is 100 and source rows 300 to 400 are
	 * drawn at the top.
	 */
	public static void changeD5PowerImage() throws IOException
	{
		BufferedImage sourceImg = ImageIO.read(new File("d:/wsp2.png"));
		int ow = sourceImg.getWidth();
		int oh = sourceImg.getHeight() / 4;
		BufferedImage zoomImg = new BufferedImage(ow, oh, BufferedImage.TYPE_INT_ARGB_PRE);
		// 绘制图像
		Graphics g = zoomImg.getGraphics();
		g.setColor(new Color(255, 255, 255));
		g.drawImage(sourceImg, 0, 0, ow, oh, 0, oh * 3, ow, oh * 4, null);
		ImageIO.write(zoomImg, "png", new File("d:/1.png"));
	}

	public static void drawString(String sourcePath, String targetPath, Font font, Color color, String text, String xy)
	{
		String[] oxy = xy.split(",");
		drawString(sourcePath, targetPath, font, color, text, StringUtils.toDouble(oxy[0]), StringUtils.toDouble(oxy[1]));
	}

	/**
	 * Draws onto the image read from sourcePath in memory, then writes it to targetPath.
	 */
	public static void drawString(String sourcePath, String targetPath, Font font, Color color, String text, double x, double y)
	{
		try
		{
			BufferedImage sourceImg = ImageIO.read(new File(sourcePath));

			drawString(sourceImg, font, color, text, x, y);
			ImageIO.write(sourceImg, FileUtils.getExtName(targetPath), new File(targetPath));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @param sourceWidth  原始宽
	 * @param sourceHeight 原始高
	 * @param boxWidth     新box宽
	 * @param boxHeight    新box高
	 * @param zoom_mode    : 0 -- 等比完全显示图片（只缩小） 1 -- 等比缩放到box内 2 -- 填满box
	 * @return 缩放后的宽高
	 */
	public static int[] getZoomSize(int sourceWidth, int sourceHeight, int boxWidth, int boxHeight, int zoom_mode)
	{
		// Returns {width, height}. A box side below 1 gives {0,0}, a source side below 1 gives the
		// box size, and a zoom_mode other than 0, 1 or 2 gives the source size. Results are
		// truncated by integer division.
		int[] size = new int[2];
		size[0] = sourceWidth;
		size[1] = sourceHeight;
		if (boxWidth < 1 || boxHeight < 1)
		{
			size[0] = 0;
			size[1] = 0;
		}
		else if (sourceWidth < 1 || sourceHeight < 1)
		{
			size[0] = boxWidth;
			size[1] = boxHeight;
		}
		else
		{
			int sw = sourceWidth;
			int sh = sourceHeight;
			if (zoom_mode == 0)
			{// 完全缩放
				if (sw > boxWidth || sh > boxHeight)
				{// 超过大小
					// Mode 0 only shrinks, and the smaller ratio decides. Example: 800x600 into
					// 400x400 gives ratios 0.5 and 0.67, so width governs, sh = 600*400/800 = 300,
					// and the result is 400x300. A 300x200 source already fits and keeps its size.
					if (boxWidth * 1.0 / sw < boxHeight * 1.0 / sh) // 以宽的缩放比例为准
					{
						if (sw > boxWidth)
						{
							sh = (sh * boxWidth) / sw;
							sw = boxWidth;
						}
						else
						{
							sw = (sw * boxHeight) / sh;
							sh = boxHeight;
						}
					}
					else
					{
						if (sh > boxHeight)
						{
							sw = (sw * boxHeight * 1) / sh;
							sh = boxHeight;
						}
						else
						{
							sh = (sh * boxWidth * 1) / sw;
							sw = boxWidth;
						}
					}
				}
			}
			else if (zoom_mode == 1)// 等比缩放
			{
				// Mode 1 scales up or down to fit: 100x50 into 400x400 has ratios 4 and 8, so the
				// result is 400x200.
				if (boxWidth * 1.0 / sw < boxHeight * 1.0 / sh) // 以宽的缩放比例为准
				{
					sh = (sh * boxWidth) / sw;
					sw = boxWidth;
				}
				else
				{
					sw = (sw * boxHeight) / sh;
					sh = boxHeight;
				}
			}
			else if (zoom_mode == 2)// 填满
			{
				sw = boxWidth;
				sh = boxHeight;
			}
			size[0] = sw;
			size[1] = sh;
		}
		return size;
	}

	public static void drawString(BufferedImage sourceImg, Font font, Color color, String text, double x, double y)
	{
		Graphics2D g = (Graphics2D) sourceImg.getGraphics();
		g.setFont(font);
		g.setPaint(color);
		Rectangle2D r = font.getStringBounds(text, g.getFontRenderContext());

		// getStringBounds measures from the baseline, so its y is negative. Subtracting it makes y
		// the top of the text: with r.getY() of -15 and y of 10, the baseline is drawn at 25.
		double fontY = y + -r.getY();

		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON); // 抗锯齿
		g.drawString(text, (int) x, (int) fontY);
	}

	/**
	 * Writes a copy of a fixed image with rounded corners. The new ABGR image starts fully
	 * transparent, and clipping to a rounded rectangle with 80-pixel arcs leaves the corners
	 * outside the clip transparent.
	 */
	public static void test()
	{
		try
		{

			BufferedImage sourceImg = ImageIO.read(new File("E:\\webserver\\example\\rms\\images\\menus\\test.png"));
			GeneralPath path = new GeneralPath();

			int w = sourceImg.getWidth();
			int h = sourceImg.getHeight();

			BufferedImage zoomImg = new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR_PRE);

			// 绘制图像
			Graphics2D g = (Graphics2D) zoomImg.getGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			float[] dash =
			{ 12, 10 };// 分别指定实线和虚线的长度
			g.setStroke(new BasicStroke(2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1, dash, 0));
			path.append(new RoundRectangle2D.Double(0, 0, w, h, 80, 80), false);
			g.setClip(path);
			g.drawImage(sourceImg, 0, 0, null);
			g.dispose();
			ImageIO.write(zoomImg, "PNG", new File("E:\\webserver\\example\\rms\\images\\menus\\1101.png"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Accepts a few colour names case-insensitively, with null or empty meaning black, or hex
	 * digits with an optional '#'. Six digits are RRGGBB and fully opaque; more than six are read
	 * as AARRGGBB, so #80FF0000 gives alpha 128 and red 255. Non-hex input throws
	 * NumberFormatException from Long.parseLong.
	 */
	public static Color toColor(String color)
	{
		if (color == null || color.equalsIgnoreCase("black") || color.equals(""))
		{
			return Color.BLACK;
		}
		if (color.equalsIgnoreCase("red"))
			return Color.RED;
		if (color.equalsIgnoreCase("white"))
			return Color.WHITE;
		if (color.equalsIgnoreCase("YELLOW"))
			return Color.YELLOW;
		if (color.equalsIgnoreCase("BLUE"))
			return Color.BLUE;
		if (color.equalsIgnoreCase("green"))
			return Color.green;
		if (color.equalsIgnoreCase("gray"))
			return Color.gray;
		if (color.startsWith("#"))
		{
			color = color.replace("#", "");
		}
		// Parsing as a long lets eight-digit values above 7FFFFFFF, such as FF000000, be read; the
		// cast then keeps the low 32 bits.
		int brgb = (int) Long.parseLong(color, 16);
		int alpha = color.length() > 6 ? (brgb >> 24) & 0x000000FF : 0x000000FF;
		int red = (brgb >> 16) & 0x000000FF;
		int green = (brgb >> 8) & 0x000000FF;
		int blue = (brgb >> 0) & 0x000000FF;
		System.out.println(alpha + " r=" + red + " g=" + green + " b=" + blue);
		return new Color(red, green, blue, alpha);
	}

	/**
	 * Reads the file into a buffer sized by available() with a single read call and returns its
	 * Base64 text, or null if opening or reading throws.
	 */
	public static String getImageBase64(String src)
	{
		String s = null;

		try
		{

			FileInputStream fi = new FileInputStream(src);
			byte bd[] = new byte[fi.available()];

			fi.read(bd);

			s = Base64.getEncoder().encodeToString(bd);

			fi.close();
			System.out.println(s.length());
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

		return s;
	}

	/**
	 * Creates missing parent folders and the file, then decodes the data and writes it from the
	 * start of the file. Spaces are turned back into '+' first, so Base64 text in which '+' became
	 * a space, as form URL decoding does, still decodes.
	 */
	public static void toImageFromBase64(String imageData, String imageSavePath)
	{
		try
		{
			File file = new File(imageSavePath);
			if (!file.exists())
			{ // 如果该文件不存在，则在该目录下创建文件夹
				file.getParentFile().mkdirs(); // 文件夹名称
				file.createNewFile(); // 文件名称
			}
			byte[] imageByte = Base64.getDecoder().decode(imageData.replaceAll(" ", "+"));
			RandomAccessFile OutImage = new RandomAccessFile(imageSavePath, "rw");
			OutImage.write(imageByte);
			OutImage.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Maps the EXIF orientation tag to an angle for rotate: 6 gives 90, 3 gives 180, 8 gives 270.
	 * The first directory whose tag holds one of these values decides. Any other value, a missing
	 * tag, or a read error gives 0.
	 */
	public static int getRotateAngleForPhoto(File jpegFile)
	{
		try
		{
			Metadata metadata = JpegMetadataReader.readMetadata(jpegFile);
			Iterator<Directory> it = metadata.getDirectories().iterator();
			while (it.hasNext())
			{
				Directory exif = it.next();
				if (exif.containsTag(ExifDirectoryBase.TAG_ORIENTATION))
				{
					int orientation = exif.getInt(ExifDirectoryBase.TAG_ORIENTATION);
					if (6 == orientation)
					{
						return 90;
					}
					else if (3 == orientation)
					{
						return 180;
					}
					else if (8 == orientation)
					{
						return 270;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Draws the image into a canvas large enough for the rotated result. The source is shifted so
	 * its centre matches the canvas centre, then rotated by angle degrees about its own centre.
	 * Example: 400x300 at 90 gives a 300x400 canvas and a shift of (-50, 50). The RGB result has
	 * no alpha.
	 */
	public static BufferedImage rotate(BufferedImage bufferedImagesrc, int angle)
	{
		int src_width = bufferedImagesrc.getWidth(null);
		int src_height = bufferedImagesrc.getHeight(null);
		// A fresh Rectangle is passed because CalcRotatedSize changes its argument's width and
		// height.
		Rectangle rect_des = CalcRotatedSize(new Rectangle(new Dimension(src_width, src_height)), angle);

		BufferedImage res = new BufferedImage(rect_des.width, rect_des.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = res.createGraphics();
		g2.translate((rect_des.width - src_width) / 2, (rect_des.height - src_height) / 2);
		g2.rotate(Math.toRadians(angle), src_width / 2, src_height / 2);

		g2.drawImage(bufferedImagesrc, null, null);
		return res;
	}

	/**
	 * Whole quarter turns come first: an odd number of quarters swaps width and height, and only
	 * the remainder below 90 is turned further. For that remainder, each side grows by twice a
	 * projection of the chord that a corner sweeps at radius r, half the diagonal. 180 or 360
	 * degrees leave the size unchanged.
	 */
	public static Rectangle CalcRotatedSize(Rectangle src, int angel)
	{
		if (angel >= 90)
		{
			if (angel / 90 % 2 == 1)
			{
				int temp = src.height;
				src.height = src.width;
				src.width = temp;
			}
			angel = angel % 90;
		}
		double r = Math.sqrt(src.height * src.height + src.width * src.width) / 2;
		double len = 2 * Math.sin(Math.toRadians(angel) / 2) * r;
		double angel_alpha = (Math.PI - Math.toRadians(angel)) / 2;
		double angel_dalta_width = Math.atan((double) src.height / src.width);
		double angel_dalta_height = Math.atan((double) src.width / src.height);

		int len_dalta_width = (int) (len * Math.cos(Math.PI - angel_alpha - angel_dalta_width));
		int len_dalta_height = (int) (len * Math.cos(Math.PI - angel_alpha - angel_dalta_height));
		int des_width = src.width + len_dalta_width * 2;
		int des_height = src.height + len_dalta_height * 2;
		return new Rectangle(new Dimension(des_width, des_height));
	}

    /**
     * 对图片进行压缩（可设置压缩后的宽、高）
     *
     * @param imagePath     文件地址
     * @param thumbnailPath 缩略图地址
     * @param w  宽
     * @param h  高
     */

    public static void createThumbnail(String imagePath, String thumbnailPath, float w, float h) {
        try {
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                System.out.println("文件不存在");
                return;
            }
            // The EXIF rotation is applied before scaling so the box limits refer to the upright
            // image.
            int i = getRotateAngleForPhoto(imageFile);
            BufferedImage bufferedImage = ImageIO.read(imageFile);
            if (0 != i) {
                bufferedImage = rotate(bufferedImage, i);
            }
            double bi = 1d;
            // Only images larger than the box are shrunk, by the smaller ratio; w and h are
            // floats, so the ratios are not truncated. Example: 1000x500 into 100x100 gives ratios
            // 0.2 and 0.1, so bi is 0.1 and the thumbnail is 100x50.
            if (bufferedImage.getHeight() > h || bufferedImage.getWidth() > w) {
                if (h / bufferedImage.getHeight() < w / bufferedImage.getWidth()) {
                    bi = h / bufferedImage.getHeight();
                } else {
                    bi = w / bufferedImage.getWidth();
                }
            }
            int width = (int) (bufferedImage.getWidth() * bi);
            int height = (int) (bufferedImage.getHeight() * bi);
            BufferedImage thumbnailBufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            thumbnailBufferedImage.getGraphics().drawImage(bufferedImage.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
            // Written as JPEG whatever extension thumbnailPath has.
            ImageIO.write(thumbnailBufferedImage, "jpg", new File(thumbnailPath));
            System.out.println("创建缩略图成功");
        } catch (Exception e) {
            System.out.println("创建缩略图发生异常" + e.getMessage());
            e.printStackTrace();
        }
    }

	/**
	 * Encodes msg as a width x height QR code with UTF-8 set as the character set hint, so
	 * non-ASCII text is encoded as UTF-8 bytes. The matrix goes to
	 * MatrixToImageWriter.writeToStream as GIF, together with imgPath and os.
	 */
	public static void createQRCode(String msg, String imgPath, int width, int height, OutputStream os)
	{
		try
		{
			Hashtable hints = new Hashtable();
//MultiFormatWriter编码生成一个矩阵  
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new MultiFormatWriter().encode(msg, BarcodeFormat.QR_CODE, width, height, hints);
//把输出的文字二维码图片保存在imgPath路径中  
			MatrixToImageWriter.writeToStream(bitMatrix, "gif", imgPath, os);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//将生成的matrix转化成image
	public static BufferedImage createQRCode(String msg, int width, int height)
	{
		try
		{
			// Same encoding as the stream version, but the matrix is returned as an image, or null
			// when encoding fails.
			Hashtable hints = new Hashtable();
//MultiFormatWriter编码生成一个矩阵  
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new MultiFormatWriter().encode(msg, BarcodeFormat.QR_CODE, width, height, hints);
			return MatrixToImageWriter.toBufferedImage(bitMatrix);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 计算水印文字按当前字体绘制的像素宽度
	 *
	 * @param text
	 * @param g
	 * @return
	 */
	public static int getWatermarkLength(String text, Graphics2D g)
	{
		// Measures with the font currently set on g, so call it after setFont.
		return g.getFontMetrics(g.getFont()).charsWidth(text.toCharArray(), 0, text.length());
	}

	/**
	 * 为图像文件添加文字水印
	 *
	 * @param srcImgPath  原图片地址
	 * @param tarImgPath  生成的新图片地址
	 * @param markContent 水印的文字
	 */
	public static void addWaterMark(String srcImgPath, String tarImgPath, String markContent)
	{
		// Uses a plain 20-point font named 宋体 and Color.gray.
		Font font = new Font("宋体", Font.PLAIN, 20);
		Color color = new Color(255, 255, 255, 128);
		addWaterMark(srcImgPath, tarImgPath, markContent, Color.gray, font);
	}

	public static void addWaterMark(String srcImgPath, String tarImgPath, String markContent, Color color, Font font)
	{
		try
		{
			Image srcImg = ImageIO.read(new File(srcImgPath));
			int srcImgWidth = srcImg.getWidth(null);
			int srcImgHeight = srcImg.getHeight(null);
			// Copying into a TYPE_INT_RGB image drops any alpha in the source, which matches the
			// JPEG output.
			BufferedImage bufImg = new BufferedImage(srcImgWidth, srcImgHeight, BufferedImage.TYPE_INT_RGB);

			Graphics2D g = bufImg.createGraphics();

			g.drawImage(srcImg, 0, 0, srcImgWidth, srcImgHeight, null);

			g.setColor(color);

			// SRC_ATOP at 0.5 blends the text at half opacity over the opaque copy.
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.5f));

			AffineTransform transform = new AffineTransform();
			// Deriving the font with a 45-degree rotation makes each string run diagonally from
			// its start point.
			transform.rotate(Math.toRadians(45), 0, 0);
			font = font.deriveFont(transform);
			g.setFont(font);

			// Marks start every 80 pixels in both directions from (0,0), each point being the
			// start of the text's baseline.
			int step = 80;

			for (int i = 0; i < srcImgHeight; i += step)
			{// 平铺水印
				for (int j = 0; j < srcImgWidth; j += step)
				{
					g.drawString(markContent, j, i);
				}
			}

			g.dispose();

			// Output is always JPEG, written to tarImgPath.
			FileOutputStream out = new FileOutputStream(tarImgPath);

			ImageIO.write(bufImg, "jpg", out);

			System.out.println("添加水印完成");
			out.flush();
			out.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws IOException
	{
		// Sample call producing a thumbnail of at most 100x100 pixels.
		ImageUtils.createThumbnail("/Users/demo/Downloads/IMG_20190415_120953 (1).jpg","/Users/demo/Downloads/222.jpg",100,100);
	}
}
