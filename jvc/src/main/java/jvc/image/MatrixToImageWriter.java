/*
 * Draws a BitMatrix pixel by pixel into an RGB BufferedImage, with set bits black and clear bits
 * white, then encodes it through ImageIO. writeToStream builds the image once and uses it for both
 * outputs, so the stream is written before the optional file.
 */
package jvc.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import jvc.util.StringUtils;

import com.google.zxing.common.BitMatrix;

/**
 * 把 zxing 的 BitMatrix(如二维码)画成黑白图片
 */
public class MatrixToImageWriter {

	private static final int BLACK = 0xFF000000;

	private static final int WHITE = 0xFFFFFFFF;

	public static BufferedImage toBufferedImage(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Each matrix module becomes one image pixel, so the image is exactly the matrix width by
		// height, with no scaling and no border.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, matrix.get(x, y) ? BLACK : WHITE);
		return image;
	}

	/**
	 * 按 format(gif、png、jpg…)写到 stream；imgPath 不为空时图片同时保存到这个路径
	 */
	public static void writeToStream(BitMatrix matrix, String format, String imgPath, OutputStream stream)
			throws IOException {
		BufferedImage image = toBufferedImage(matrix);
		// ImageIO.write returns false rather than throwing when no writer exists for the format
		// name, so that result is turned into an IOException.
		if (!ImageIO.write(image, format, stream))
			throw new IOException("Could not write an image of format " + format);
		if (StringUtils.isNotBlank(imgPath) && !ImageIO.write(image, format, new File(imgPath)))
			throw new IOException("Could not write an image of format " + format + " to " + imgPath);
	}
}
