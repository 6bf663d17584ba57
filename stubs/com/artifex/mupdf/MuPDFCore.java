/*
 * Replacement for the MuPDF viewer library's document core, handing on to Apache PDFBox: opens
 * the PDF (asking for its password where it has one), counts and measures pages, draws
 * them, and reads their links and the outline. In two-page mode view 0 shows page 0 alone and
 * view k shows pages 2k-1 and 2k side by side. It keeps the page files list and id as
 * given.
 */
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.PointF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MuPDFCore {
	public final String stringofxmlist;
	public final String publicationID;
	private final File file;
	private PDDocument document;
	private PDFRenderer renderer;
	private boolean needsPassword;
	private int displayPages = 1;

	public MuPDFCore(String path, String stringofxmlist, String PublicationID) throws IOException {
		this.file = new File(path);
		this.stringofxmlist = stringofxmlist;
		this.publicationID = PublicationID;
		try {
			open(null);
		} catch (InvalidPasswordException e) {
			needsPassword = true;
		}
	}

	private void open(String password) throws IOException {
		document = password == null ? Loader.loadPDF(file) : Loader.loadPDF(file, password);
		renderer = new PDFRenderer(document);
	}

	public boolean needsPassword() {
		return needsPassword;
	}

	public boolean authenticatePassword(String password) {
		try {
			open(password);
			needsPassword = false;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void setDisplayPages(int pages) {
		displayPages = pages;
	}

	public int getDisplayPages() {
		return displayPages;
	}

	public int countSinglePages() {
		return document.getNumberOfPages();
	}

	public int countPages() {
		return displayPages == 2 ? countSinglePages() / 2 + 1 : countSinglePages();
	}

	/** The reader's view index that shows the given page. */
	public int viewIndexOf(int page) {
		return displayPages == 2 ? (page + 1) / 2 : page;
	}

	private int[] pagesOf(int index) {
		if (displayPages == 1 || index == 0)
			return new int[] { index };
		return 2 * index < countSinglePages() ? new int[] { 2 * index - 1, 2 * index } : new int[] { 2 * index - 1 };
	}

	public PointF getSinglePageSize(int page) {
		PDRectangle box = document.getPage(page).getCropBox();
		return new PointF(box.getWidth(), box.getHeight());
	}

	public PointF getPageSize(int index) {
		PointF size = new PointF();
		for (int page : pagesOf(index)) {
			PointF one = getSinglePageSize(page);
			size.x += one.x;
			size.y = Math.max(size.y, one.y);
		}
		return size;
	}

	public Bitmap drawSinglePage(int page, int width, int height) {
		return draw(new int[] { page }, width / getSinglePageSize(page).x, width, height);
	}

	public Bitmap drawPage(int index, int width, int height) {
		return draw(pagesOf(index), width / getPageSize(index).x, width, height);
	}

	/** Draws the pages side by side at the scale into a bitmap of the size. */
	private Bitmap draw(int[] pages, float scale, int width, int height) {
		int[] pixels = new int[width * height];
		int x = 0;
		for (int page : pages) {
			BufferedImage image = render(page, scale);
			int w = Math.min(image.getWidth(), width - x), h = Math.min(image.getHeight(), height);
			image.getRGB(0, 0, w, h, pixels, x, width);
			x += w;
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private BufferedImage render(int page, float scale) {
		try {
			return renderer.renderImage(page, scale, ImageType.RGB);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public LinkInfo[] getPageLinks(int index) {
		List<LinkInfo> links = new ArrayList<LinkInfo>();
		float offset = 0;
		try {
			for (int page : pagesOf(index)) {
				PDPage pdPage = document.getPage(page);
				PDRectangle box = pdPage.getCropBox();
				for (PDAnnotation annotation : pdPage.getAnnotations()) {
					if (!(annotation instanceof PDAnnotationLink))
						continue;
					PDAnnotationLink link = (PDAnnotationLink) annotation;
					PDRectangle r = link.getRectangle();
					float left = offset + r.getLowerLeftX() - box.getLowerLeftX(), right = offset + r.getUpperRightX() - box.getLowerLeftX();
					float top = box.getUpperRightY() - r.getUpperRightY(), bottom = box.getUpperRightY() - r.getLowerLeftY();
					PDAction action = link.getAction();
					PDDestination destination = action instanceof PDActionGoTo ? ((PDActionGoTo) action).getDestination() : link.getDestination();
					if (action instanceof PDActionURI)
						links.add(new LinkInfoExternal(left, top, right, bottom, ((PDActionURI) action).getURI()));
					else if (destination instanceof PDPageDestination)
						links.add(new LinkInfoInternal(left, top, right, bottom, viewIndexOf(((PDPageDestination) destination).retrievePageNumber())));
				}
				offset += box.getWidth();
			}
		} catch (IOException e) {
			return null;
		}
		return links.toArray(new LinkInfo[links.size()]);
	}

	public boolean hasOutline() {
		return document.getDocumentCatalog().getDocumentOutline() != null;
	}

	public OutlineItem[] getOutline() {
		List<OutlineItem> items = new ArrayList<OutlineItem>();
		try {
			addOutline(document.getDocumentCatalog().getDocumentOutline(), 0, items);
		} catch (IOException e) {
			return null;
		}
		return items.toArray(new OutlineItem[items.size()]);
	}

	private void addOutline(PDOutlineNode node, int level, List<OutlineItem> items) throws IOException {
		for (PDOutlineItem item : node.children()) {
			PDPage page = item.findDestinationPage(document);
			items.add(new OutlineItem(level, item.getTitle(), page == null ? -1 : document.getPages().indexOf(page)));
			addOutline(item, level + 1, items);
		}
	}

	public String getFileDirectory() {
		return file.getParent();
	}

	public void onDestroy() {
		try {
			document.close();
		} catch (IOException e) {
		}
	}
}
