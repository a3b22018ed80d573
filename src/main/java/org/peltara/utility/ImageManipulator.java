package org.peltara.utility;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/** A static tool class containing image manipulation methods. */

public class ImageManipulator {

	/**  Creates a new image from the combination of two input images of the same size. The red,
	 *   green and blue values of each pixel are combined with a bitwise OR, and the resulting
	 *   image is fully opaque.
	 *
	 *   @param im1 the first source image.
	 *   @param im2 the second source image, with the same dimensions as the first.
	 *   @param obs an image observer.
	 *   @return a new combined image, or null if an image is missing, the dimensions differ
	 *   or the pixels could not be captured. */
	
	public static Image combineImages(Image im1, Image im2, ImageObserver obs) {

		if (im1 == null || im2 == null) return null;
		
		int rows = im1.getHeight(obs);
		int cols = im1.getWidth(obs);

		// Both rasters are sized from im1, so im2 must match it exactly or nothing is combined.
		if (rows != im2.getHeight(obs) || cols != im2.getWidth(obs)) {
			System.out.println("utility.ImageManipulator.combineImages() Dev Error: Images must have same dimensions.");
			return null;
		} // end if

		int[] pix1 = new int[rows * cols];
		int[] pix2 = new int[rows * cols];

		// With scan size cols, the pixel at (x, y) lands at index y * cols + x in default
		// 0xAARRGGBB form, which is the layout convertToThreeDim expects.
		PixelGrabber pg1 = new PixelGrabber(im1, 0, 0, cols, rows, pix1, 0, cols);
		PixelGrabber pg2 = new PixelGrabber(im2, 0, 0, cols, rows, pix2, 0, cols);
	
		try {
			if (!pg1.grabPixels() || !pg2.grabPixels()) return null;
		} catch (InterruptedException e) {
			System.out.println("Could not capture pixels");
			return null;
		} // end catch

		return createImage(convertToOneDim(combineImageRasters(convertToThreeDim(pix1, cols, rows), 
		                                                       convertToThreeDim(pix2, cols, rows), 
		                                                       cols, rows), cols, rows), cols, rows);
} // end combineImages()

	/** Creates an opaque black image with the given dimensions.
	 *  @return a new black image. */
	
	public static Image createBlackImage(int imgCols, int imgRows) {
		return createImage(convertToOneDim(createBlackRaster(imgCols, imgRows), imgCols, imgRows), imgCols, imgRows);
	} // end createBlackImage()

	/** Returns a new image contructed from conversion of a one dimentional array of pixels.
	 *  @see convertToOneDim(int[][][], int, int)
	 *  @return the image corresponding to the pixels. */
	
	public static Image createImage(int[] oneDPix, int cols, int rows) {
		// The new Canvas only acts as the factory for the image. The pixels are read row-major
		// from offset 0, cols per row, in the default RGB model with alpha in the top byte.
		return new Canvas().createImage(new MemoryImageSource(cols, rows, oneDPix, 0, cols));
	} // end createImage()

	/** Returns an all black RGBa (RGB plus alpha) raster for an image. This method is
	 *  private to allow some convenience in conversion to different pixel models.
	 *
	 *  Being that:
	 *
	 *  Original one dimensional RGBa Model = (alpha << 24) | (red << 16) | (green << 8) | blue
	 *
	 *  Where   alpha = row[i][0]
	 *          red   = row[i][1]
	 *          green = row[i][2]
	 *          blue  = row[i][3]
	 *
	 *  @return a three dimentional array of all black, fully opaque pixels. */
	
	private static int[][][] createBlackRaster(int imgCols, int imgRows) {
		
		int[][][] retValue = new int[imgRows][imgCols][4];
		
		for (int row = 0; row < imgRows; row++) {
			for (int col = 0; col < imgCols; col++) {
				for (int color = 0; color < 4; color++) {
					// Only the low byte of 0xffffffff is kept when packing, so each pixel becomes
					// 0xFF000000, opaque black.
					retValue[row][col][color] = color == 0 ? 0xffffffff : 0;
				} // end for
			} // end for
		} // end for

		return retValue;
	} // end createBlackRaster()

	/** Constructs a new raster from the combination of two rasters. The red, green and blue values
	 *  of each pixel are combined with a bitwise OR of their byte values, and the alpha value is set
	 *  to fully opaque.
	 *
	 *  This method is private to allow some convenience in conversion to different pixel models.
	 *
	 *  Being that:
	 *
	 *  Original one dimensional RGBa Model = (alpha << 24) | (red << 16) | (green << 8) | blue
	 *
	 *  Where   alpha = row[i][0]
	 *          red   = row[i][1]
	 *          green = row[i][2]
	 *          blue  = row[i][3]
	 *
	 *  @see createBlackRaster(int, int)
	 *  @see convertToThreeDim(int[], int, int)
	 *  @see convertToOneDim(int[][][], int, int)
	 *  @param raster1 first pixel array.
	 *  @param raster2 second pixel array.
	 *  @return a three dimensional array of pixels to be converted into one dimension. */
	
	private static int[][][] combineImageRasters(int[][][] raster1, int[][][] raster2, int imgCols, int imgRows) {
		
		int[][][] retValue  = new int[imgRows][imgCols][4];

		for (int col = 0; col < imgCols; col++) {
			for (int row = 0; row < imgRows; row++) {
				for (int color = 0; color < 4; color++) {
					// Alpha is always opaque: only the low byte of 0xffffffff survives the shift
					// and mask in convertToOneDim. The byte casts sign-extend channel values above
					// 127, but the OR still has the right low eight bits, and convertToOneDim
					// keeps only those. Example: 0xF0 | 0x0F gives 0xFF.
					retValue[row][col][color] = color == 0 ? 0xffffffff : (byte) raster1[row][col][color] | (byte) raster2[row][col][color];
				} // end for
			} // end for
		} // end for
			
		return retValue;
	} // end combineImageRasters()

	/** Returns a three dimensional representation of a one dimensional array of color model RGBa pixels.
	 *
	 *  This method is private to allow some convenience in conversion to different pixel models.
	 *
	 *  Being that:
	 *
	 *  Original one dimensional RGBa Model = (alpha << 24) | (red << 16) | (green << 8) | blue
	 *
	 *  Where   alpha = row[i][0]
	 *          red   = row[i][1]
	 *          green = row[i][2]
	 *          blue  = row[i][3]
	 *
	 *  @see convertToOneDim(int[][][], int, int)
	 *  @see createBlackRaster(int, int)
	 *  @see combineImageRasters(int[][][], int[][][], int, int)
	 *  @param  oneDPix a one dimensional array of color model RGBa pixels.
	 *  @return a three dimentional array of pixels, with the four color values the third dimension. */
	
	private static int[][][] convertToThreeDim(int[] oneDPix, int imgCols, int imgRows) {
		
		int data[][][] = new int[imgRows][imgCols][4];

		for (int row = 0; row < imgRows; row++) {

			int[] aRow = new int[imgCols];

			for (int col = 0; col < imgCols; col++) {
				aRow[col] = oneDPix[row * imgCols + col];
			} // end for

			for (int col = 0; col < imgCols; col++) {
				// The arithmetic shift copies the sign bit, so each channel is masked to 0..255.
				// Example: 0xFF102030 becomes {255, 16, 32, 48}.
				data[row][col][0] = (aRow[col] >> 24) & 0xff;
				data[row][col][1] = (aRow[col] >> 16) & 0xff;
				data[row][col][2] = (aRow[col] >>  8) & 0xff;
				data[row][col][3] =  aRow[col]        & 0xff;
			} // end for
		} // end for

		return data;
		
	} // end convertToThreeDim()

	/** Returns a one dimensional representation of a three dimensional array of color model RGBa pixels.
	 *
	 *  This method is private to allow some convenience in conversion to different pixel models.
	 *
	 *  Being that:
	 *
	 *  Original one dimensional RGBa Model = (alpha << 24) | (red << 16) | (green << 8) | blue
	 *
	 *  Where   alpha = row[i][0]
	 *          red   = row[i][1]
	 *          green = row[i][2]
	 *          blue  = row[i][3]
	 *
	 *  @see convertToThreeDim(int[], int, int)
	 *  @see createBlackRaster(int, int)
	 *  @see createImage(int[], int, int)
	 *  @param  data a three dimensional array of pixels with color model RGBa.
	 *  @return a one dimentional array of pixels. */
	
	private static int[] convertToOneDim(int[][][] data, int imgCols, int imgRows) {
		
		int[] oneDPix = new int[imgCols * imgRows];  
		int cnt = 0;

		for (int row = 0; row < imgRows; row++)
			for (int col = 0; col < imgCols; col++) {
				// Pixels are written row by row, so pixel (col, row) sits at row * imgCols + col,
				// matching the scan layout createImage uses.
				oneDPix[cnt] = (data[row][col][0] << 24) & 0xff000000 | (data[row][col][1] << 16) & 0xff0000 |
				               (data[row][col][2] << 8)  & 0xff00     | data[row][col][3] & 0xff;
				cnt++;
			} // end for

		return oneDPix;
		
	} // end convertToOneDim()
} // end ImageManipulator
