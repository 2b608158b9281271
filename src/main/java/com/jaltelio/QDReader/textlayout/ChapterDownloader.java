/*
 * Pages and draws a book's chapter text for a reader view, one chapter's bytes at a time.
 * loadChapter fills buffer with the chapter name plus its body (decrypted for VIP chapters, cached
 * text otherwise), or marks the chapter as a placeholder with bufferLength 1. layoutPage,
 * layoutForward and layoutBackward break that buffer into TextLine rows, each paired with a
 * [startByte, endByte, chapterIndex] entry in linePositions. nextPage and prevPage move
 * pageStart/bufferEnd through the buffer, cross into neighbouring chapters at either end and
 * record each loaded buffer with cacheChapter so scroll-mode windows spanning chapters can switch
 * back. setContent draws the result, and the saved* snapshot taken at each move feeds resetState
 * and scroll.
 */
package com.jaltelio.QDReader.textlayout;

import crypto.ContentDecryptor;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.util.CookieUtil;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterSummary;
import com.jaltelio.QDReader.model.TextLine;
import com.jaltelio.QDReader.service.download.ChapterCache;
import com.jaltelio.QDReader.service.download.DownloadQueueManager;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReadPageView;
import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader_C128373.R;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Text-based page source for ChapterPageBase: pageStart and bufferEnd are byte offsets into buffer
 * for the first byte of the page on screen and the byte after its last laid-out text, and
 * chapterIndex selects the entry of activity.chapters that buffer belongs to.
 */
public final class ChapterDownloader extends ChapterPageBase {
    /**
     * Static, so it is shared by every instance; layoutPage returns without laying out while it is
     * set and clears it in a finally block.
     */
    public static volatile boolean isLoading = false;

    /**
     * Receives praise tips, praise popups and next-chapter preloads; setContent and loadChapter
     * call it, so setReadPageView has to run before either.
     */
    ReadPageView readPageView;

    ChapterSummary chapterSummary;
    /**
     * Lines currently drawn; when empty, setContent lays a page out from bufferEnd before drawing.
     */
    private Vector pageLines = new Vector();
    /**
     * Output list of layoutPage and layoutForward; pageLines is pointed at it after forward
     * layout.
     */
    private Vector forwardLines = new Vector();
    /**
     * Index into activity.chapters; in scroll mode getCurrentChapter, getChapterName and
     * getPagePosition overwrite it from linePositions.
     */
    private int chapterIndex = 0;
    /**
     * Byte length of buffer; the value 1 marks a chapter whose text is not loaded, and nextPage,
     * prevPage and setPath then pin the offsets to 0 and 1.
     */
    private int bufferLength = 0;
    private int pageStart = 0;
    private int bufferEnd = 0;
    /**
     * Encoding used both to decode buffer and to count line lengths in bytes; loadChapter sets
     * UTF-8 for VIP chapters and GB2312 otherwise.
     */
    private String charset = "GB2312";
    private byte[] buffer = null;
    /**
     * pageTail as it was before the most recent forward layout; getPageText cuts this many
     * characters off the front of its result.
     */
    private String previousTail = "";
    /**
     * Text left over from the last paragraph at the end of a forward layout, cut after the first
     * of five listed punctuation characters if one occurs.
     */
    private String pageTail = "";
    /**
     * The saved* fields are a snapshot taken at the start of moveNext and movePrevious.
     * resetState restores them, and scroll treats savedPageLines as the page that was on
     * screen before the move.
     */
    private int savedPageStart = 0;
    private int savedBufferEnd = 0;
    private int savedBufferLength = 0;
    private byte[] savedBuffer = null;
    private Vector savedPageLines = new Vector();
    private int savedChapterIndex = 0;
    /**
     * One Integer[3] per laid-out line, {start byte, end byte, chapter index}, in the same order
     * as the line list it was built with; scroll-mode navigation reads chapter and offsets from
     * its first and last entries.
     */
    private Vector linePositions = new Vector();
    private Vector savedLinePositions = new Vector();
    /**
     * Maps chapter index to a one-element Integer[] holding that chapter's bufferLength; written
     * by cacheChapter together with chapterBuffers.
     */
    private HashMap chapterLengths = new HashMap();
    /**
     * Maps chapter index to the byte[] loaded for it, so a scroll window whose first or last line
     * belongs to another chapter can restore buffer and bufferLength.
     */
    private HashMap chapterBuffers = new HashMap();
    /**
     * Output list of layoutBackward, kept in reading order by inserting each paragraph at the
     * front.
     */
    private Vector backwardLines = new Vector();
    /**
     * Loaded from settings in the constructor; setContent asks for the praise popup only while it
     * is -1.
     */
    private int praisePopupStatus = -1;

    /**
     * Set by loadChapter for rented chapters (isDownloaded 2) whose rental check fails; setContent
     * then shows the expired-rental message instead of text.
     */
    boolean expired = false;
    /**
     * True when the loaded chapter's unitId differs from the previous chapter's; setContent then
     * draws a title page at pageStart 0, and nextPage clears the flag on the first move.
     */
    boolean isNewVolume = false;
    Drawable downloadButton = this.activity.getResources().getDrawable(R.drawable.v3_bookstore_showbook_add_bookcase);
    /**
     * Null unless the last setContent drew the download button; isInDownloadButton tests taps
     * against it.
     */
    private Rect downloadButtonBounds;

    public final void setReadPageView(ReadPageView readPageView) {
        this.readPageView = readPageView;
    }

    /**
     * Coordinates are truncated to int before the hit test; returns false whenever no button was
     * drawn.
     */
    public final boolean isInDownloadButton(PointF pointF) {
        return this.downloadButtonBounds != null && this.downloadButtonBounds.contains((int) pointF.x, (int) pointF.y);
    }

    /**
     * Clears the canvas, paints the background (the bitmap only outside scroll mode), then draws
     * one of three things: a volume title page at the start of a new volume, the page text for
     * readable chapters, or a placeholder with a status message and possibly a download button.
     * Afterwards it draws the hint in page mode and may ask readPageView for the praise popup.
     */
    @Override
    public final void setContent(Canvas canvas) {
        // CLEAR mode resets every pixel to transparent, so nothing from the previous frame
        // survives under a transparent background.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Reset each frame so a tap cannot hit a button drawn for an earlier chapter.
        this.downloadButtonBounds = null;
        if (this.backgroundBitmap == null) {
            canvas.drawColor(this.backgroundColor);
        } else if (!this.backgroundBitmap.isRecycled() && !this.isScrollMode()) {
            canvas.drawBitmap(this.backgroundBitmap, 0.0f, 0.0f, null);
        }
        ChapterItem chapterItem = getCurrentChapter();
        // The title page appears only at the first offset of a chapter that opens a new volume; it
        // shows the book name at the vertical centre and the summary title one line height plus
        // 5dp below it.
        if (this.isNewVolume && this.chapterSummary != null && this.pageStart == 0) {
            if (this.activity.book != null && this.paint != null) {
                float measureText = this.paint.measureText(this.activity.book.bookName);
                String str = this.chapterSummary.title;
                float measureText2 = this.paint.measureText(str);
                float f = this.viewHeight / 2;
                canvas.drawText(this.activity.book.bookName, (this.viewWidth - measureText) / 2.0f, f, this.paint);
                canvas.drawText(str, (this.viewWidth - measureText2) / 2.0f, getLineHeight(this.paint) + f + this.activity.dpToPx(5.0f), this.paint);
            }
        } else if (chapterItem == null || (chapterItem.isDownloaded != 0 && (chapterItem.isDownloaded != 2 || !this.expired))) {
            // Lazy layout when nothing is laid out yet, for example right after setPath in page
            // mode.
            if (this.pageLines.size() == 0) {
                this.bufferEnd = layoutPage();
                this.pageLines = this.forwardLines;
                // Last page means the final chapter with layout reaching the end of its buffer.
                if (this.chapterIndex >= this.activity.chapters.size() - 1 && this.bufferEnd >= this.bufferLength) {
                    this.atLastPage = true;
                } else {
                    this.atLastPage = false;
                }
                // Any position past the first byte of the first chapter clears isFirstPage; it is
                // never set true here.
                if (this.chapterIndex > 0 || this.pageStart > 0) {
                    this.isFirstPage = false;
                }
                this.pageLines = this.forwardLines;
            }
            if (this.pageLines.size() > 0) {
                float f2 = this.topOffset;
                // In scroll mode prevPage records in scrollOffset[0] how many lines short of
                // maxLines it stopped at the start of the book, and the text is pushed down by
                // that many lines. Example: maxLines 20 with 14 lines found gives 6 blank rows
                // above the first line.
                if (this.isScrollMode() && this.chapterIndex == 0) {
                    for (int i = 0; i < this.scrollOffset[0]; i++) {
                        f2 += this.lineHeight;
                    }
                }
                Iterator it = this.pageLines.iterator();
                while (it.hasNext()) {
                    TextLine textLine = (TextLine) it.next();
                    String str2 = textLine.text;
                    // Each baseline sits one lineHeight below the previous one, so the first
                    // line's baseline is topOffset plus one lineHeight.
                    float f3 = this.lineHeight + f2;
                    if (this.isBig5) {
                        str2 = convert(str2);
                    }
                    // Rows of type 2 are drawn with titlePaint, all others with textPaint.
                    if (textLine.type == 2) {
                        // A row that nearly fills lineWidth is justified: the unused width is
                        // split over the gaps between its characters. Example: lineWidth 300, text
                        // width 290 over 10 characters gives 10 / 9, about 1.1 px per gap. Shorter
                        // rows are drawn without extra spacing.
                        if (this.lineWidth <= this.textPaint.measureText(str2) + (this.lineSpacing * this.paragraphSpacing)) {
                            drawJustifiedLine(str2, f3, this.titlePaint, (this.lineWidth - this.titlePaint.measureText(str2)) / (str2.length() - 1), canvas);
                        } else {
                            drawJustifiedLine(str2, f3, this.titlePaint, 0.0f, canvas);
                        }
                    } else if (this.lineWidth <= this.textPaint.measureText(str2) + this.lineSpacing) {
                        drawJustifiedLine(str2, f3, this.textPaint, (this.lineWidth - this.textPaint.measureText(str2)) / (str2.length() - 1), canvas);
                    } else {
                        drawJustifiedLine(str2, f3, this.textPaint, 0.0f, canvas);
                    }
                    f2 = f3;
                }
            }
        } else {
            // Placeholder branch. A chapter name wider than viewWidth - 50 is cut to (viewWidth /
            // lineHeight) - 1 characters plus an ellipsis; with viewWidth 720 and lineHeight 40
            // that keeps 17 characters. A name shorter than the cut throws inside substring, which
            // is caught and printed, leaving the name whole.
            String str3 = chapterItem.chapterName != null ? chapterItem.chapterName : "";
            float measureText3 = this.paint.measureText(str3);
            float lineHeight = getLineHeight(this.paint);
            if (measureText3 > this.viewWidth - 50) {
                try {
                    str3 = str3.substring(0, ((int) (this.viewWidth / lineHeight)) - 1) + "...";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                measureText3 = this.paint.measureText(str3);
            }
            // A chapter counts as in progress if the download queue has it, if it is an
            // undownloaded VIP chapter whose id is in positionArray, or if it is an undownloaded
            // free chapter, the cases loadChapter enqueues. binarySearch expects positionArray to
            // be sorted.
            boolean isDownloading = DownloadQueueManager.getInstance().isDownloading(chapterItem.chapterId);
            if (chapterItem.isDownloaded == 0 && chapterItem.isVip == 1 && this.activity.positionArray != null && Arrays.binarySearch(this.activity.positionArray, chapterItem.chapterId) >= 0) {
                isDownloading = true;
            }
            if (chapterItem.isDownloaded == 0 && chapterItem.isVip == 0) {
                isDownloading = true;
            }
            // The first message is used while downloading, the third for a rented chapter that has
            // expired, and the second otherwise.
            String str4 = isDownloading ? "正在打开图书..." : (chapterItem.isDownloaded != 2 || !this.expired) ? "需要下载后才能阅读。" : "已过期，请重新租赁";
            float measureText4 = this.textPaint.measureText(str4);
            float lineHeight2 = getLineHeight(this.textPaint);
            if (this.isBig5) {
                str3 = convert(str3);
                str4 = convert(str4);
            }
            // The name and message block is centred vertically using both line heights scaled by
            // lineHeightScale. The offset is halved in scroll mode and raised by 20dp, and the
            // message is placed 10dp plus one name line below the name.
            float f4 = ((this.viewHeight - (this.lineHeightScale * lineHeight2)) - (this.lineHeightScale * lineHeight)) / 2.0f;
            if (isScrollMode()) {
                f4 /= 2.0f;
            }
            float dpToPx = f4 - this.activity.dpToPx(20.0f);
            canvas.drawText(str3, (this.viewWidth - measureText3) / 2.0f, dpToPx, this.paint);
            float dpToPx2 = dpToPx + this.activity.dpToPx(10.0f) + lineHeight;
            canvas.drawText(str4, (this.viewWidth - measureText4) / 2.0f, dpToPx2, this.textPaint);
            // Only VIP chapters that are not downloading get the button: 150dp by 40dp, centred
            // horizontally and 10dp plus one text line below the message. Its label is centred
            // inside it, using the font's top metric to turn the box position into a baseline.
            if (chapterItem.isVip == 1 && !isDownloading) {
                float dpToPx3 = dpToPx2 + this.activity.dpToPx(10.0f) + lineHeight2;
                int dpToPx4 = this.activity.dpToPx(150.0f);
                int dpToPx5 = this.activity.dpToPx(40.0f);
                this.downloadButton.setBounds((this.viewWidth - dpToPx4) / 2, (int) dpToPx3, this.viewWidth - ((this.viewWidth - dpToPx4) / 2), dpToPx5 + ((int) dpToPx3));
                this.downloadButton.draw(canvas);
                canvas.drawText("下载", (this.viewWidth - this.buttonPaint.measureText("下载")) / 2.0f, (((dpToPx5 - getLineHeight(this.buttonPaint)) / 2.0f) + dpToPx3) - this.buttonPaint.getFontMetrics().top, this.buttonPaint);
                this.downloadButtonBounds = this.downloadButton.getBounds();
                int i2 = this.downloadButtonBounds.bottom;
                int i3 = this.downloadButtonBounds.top;
                this.activity.dpToPx(10.0f);
            }
        }
        if (!this.isScrollMode()) {
            drawHint(canvas);
        }
        // Asked for when the page reaches the end of the chapter's buffer, the popup status is
        // still -1 and the chapter's price is 0.
        if (this.bufferEnd == this.bufferLength && this.praisePopupStatus == -1 && chapterItem != null && chapterItem.price == 0) {
            this.readPageView.showPraisePopup();
        }
    }

    /**
     * Static helper that takes the instance explicitly. It shows a dialog with the given message;
     * the positive button hands the chapter to RedownloadClickListener and the negative button
     * only dismisses.
     */
    static void showDownloadDialog(ChapterDownloader chapterDownloader, String str, ChapterItem chapterItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(chapterDownloader.activity);
        builder.setTitle("温馨提示");
        builder.setMessage(str);
        builder.setPositiveButton("重新下载", new RedownloadClickListener(chapterDownloader, chapterItem));
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Loads chapter i into buffer, bufferLength and charset, and updates isNewVolume,
     * chapterPrice, pageCount and expired, without changing chapterIndex; callers set that after
     * success. Returns false when chapters is null, i is out of range, or content cannot be used
     * (offline, empty cache, failed decryption, missing text). Each such case except the range
     * checks posts a task to activity.handler. True with bufferLength 1 means a placeholder and
     * leaves buffer unchanged.
     */
    private boolean loadChapter(int i) {
        boolean z;
        if (this.activity.chapters == null) {
            return false;
        }
        if (this.activity.chapters.size() <= i || this.activity.chapters.size() <= 0) {
            return false;
        }
        ChapterItem chapterItem = (ChapterItem) this.activity.chapters.get(i);
        this.isNewVolume = false;
        // A change of unitId from the previous chapter starts a new volume, and that volume's
        // summary is fetched for the title page.
        if (i > 0 && ((ChapterItem) this.activity.chapters.get(i - 1)).unitId != chapterItem.unitId) {
            this.isNewVolume = true;
            this.chapterSummary = this.activity.chapterLoader.getChapterSummary(chapterItem.unitId);
        }
        boolean purchaseRequired;
        // Same rule as needsPurchase: books that can be praised, chapters of at least 1000 words,
        // where VIP chapters qualify only once downloaded.
        if (chapterItem != null && this.activity.book != null && this.activity.book.canPraise == 1 && chapterItem != null && chapterItem.wordsCount >= 1000) {
            if (chapterItem.isVip == 1) {
                if (chapterItem.isDownloaded > 0) {
                    this.readPageView.showPraiseTip();
                    purchaseRequired = true;
                } else {
                    purchaseRequired = false;
                }
            } else {
                this.readPageView.showPraiseTip();
                purchaseRequired = true;
            }
        } else {
            purchaseRequired = false;
        }
        // chapterPrice is -1 for no purchase page, else the chapter's price. A positive price adds
        // one page to pageCount.
        if (purchaseRequired) {
            this.chapterPrice = chapterItem.price;
        } else {
            this.chapterPrice = -1;
        }
        // pageCount starts from the chapter's stored pageIndex value.
        this.pageCount = chapterItem.pageIndex;
        if (this.chapterPrice > 0) {
            this.pageCount++;
        }
        // The following chapter is preloaded only when this one is already downloaded and a
        // following chapter exists.
        if (i + 1 < this.activity.chapters.size() && chapterItem.isDownloaded > 0) {
            this.readPageView.preloadChapter(this.bookInfo.qdBookId, (ChapterItem) this.activity.chapters.get(i + 1));
        }
        // For a book whose userId is -100, the reader menu is refreshed once the position is
        // within five chapters of the end. Example: with 50 chapters, i = 45 gives 50 >= 50.
        if (this.activity.book.userId == -100L && i + 5 >= this.activity.chapters.size()) {
            this.activity.refreshReaderMenu();
        }
        // Undownloaded chapter: a free one is queued if the network is up, and a VIP one is queued
        // only when its id is in positionArray. Every other case becomes a placeholder with
        // bufferLength 1.
        if (chapterItem.isDownloaded == 0) {
            if (chapterItem.isVip == 0) {
                // Offline: a ReloadTask is posted and false is returned so the caller stays on its
                // current chapter.
                if (!NetworkUtil.isNetworkAvailable(this.activity)) {
                    this.activity.handler.post(new ReloadTask(this));
                    return false;
                }
                this.activity.messageHelper.enqueueChapter(this.activity.book.qdBookId, chapterItem);
                this.bufferLength = 1;
                return true;
            } else if (chapterItem.isVip == 1) {
                // A VIP chapter outside positionArray is not queued; it only gets a placeholder,
                // which setContent shows with a download button.
                if (this.activity.positionArray == null || Arrays.binarySearch(this.activity.positionArray, chapterItem.chapterId) < 0) {
                    this.bufferLength = 1;
                    return true;
                } else if (!NetworkUtil.isNetworkAvailable(this.activity)) {
                    this.activity.handler.post(new ReloadTaskCopy(this));
                    return false;
                } else {
                    String message = "去下载VIP章节了:" + chapterItem.chapterName;
                    this.activity.messageHelper.enqueueChapter(this.activity.book.qdBookId, chapterItem);
                    this.bufferLength = 1;
                    return true;
                }
            } else {
                this.bufferLength = 1;
                return true;
            }
        } else {
            // Rented chapter: the cached expiry value is checked three ways. A stored 0 posts
            // RentExpiredTask. Being past the device clock posts RentExpiredRebuyTask. The sum of
            // the two stored time settings being past the expiry also posts RentExpiredRebuyTask.
            if (chapterItem.isDownloaded == 2) {
                long readCachedLong = ChapterCache.readCachedLong(this.activity.book.qdBookId, chapterItem.chapterId);
                if (readCachedLong == 0) {
                    this.activity.handler.post(new RentExpiredTask(this, chapterItem));
                    z = false;
                } else if (System.currentTimeMillis() > readCachedLong) {
                    this.activity.handler.post(new RentExpiredRebuyTask(this, chapterItem));
                    z = false;
                } else if (ChapterCache.parseEncodedLong(SettingsAccess.getString(this.activity.getDataAccess(), "SettingServerTime", "")) + ChapterCache.parseEncodedLong(SettingsAccess.getString(this.activity.getDataAccess(), "SettingClientTime", "")) > readCachedLong) {
                    this.activity.handler.post(new RentExpiredRebuyTask(this, chapterItem));
                    z = false;
                } else {
                    z = true;
                }
                // A failed check still returns true, as an expired placeholder with bufferLength
                // 1, after asking readPageView to preload the chapter again.
                if (!z) {
                    this.expired = true;
                    this.bufferLength = 1;
                    this.readPageView.preloadChapter(this.bookInfo.qdBookId, chapterItem);
                    return true;
                }
                this.expired = false;
            }
            // VIP content is read as UTF-8. When bookInfo has no positive bookKey it is fetched
            // from the data access layer and stored back on bookInfo, then the cached bytes are
            // decrypted with book id, chapter id, key and user id.
            if (chapterItem.isVip == 1) {
                this.charset = "UTF-8";
                long j = this.bookInfo.bookKey;
                if (j <= 0) {
                    j = this.activity.getDataAccess().getBook(this.bookInfo.bookId).bookKey;
                    this.bookInfo.bookKey = j;
                }
                byte[] readCachedBytes = ChapterCache.readCachedBytes(this.bookInfo.qdBookId, chapterItem.chapterId);
                if (readCachedBytes == null || readCachedBytes.length == 0) {
                    this.activity.handler.post(new EmptyContentTask(this, chapterItem));
                    return false;
                }
                byte[] decrypted = ContentDecryptor.decrypt(this.bookInfo.qdBookId, chapterItem.chapterId, readCachedBytes, this.bookInfo.bookKey, this.activity.application.getQdUserId());
                if (decrypted == null) {
                    this.activity.handler.post(new BookDamagedTask(this, chapterItem));
                    return false;
                }
                try {
                    String str = new String(decrypted, this.charset);
                    // The chapter name and a CRLF are put in front so the paragraph at byte 0 is
                    // the title, which the forward layouts draw with titlePaint. One character is
                    // removed, and the text is re-encoded so every later offset counts bytes in
                    // charset.
                    this.buffer = (chapterItem.chapterName + "\r\n" + str).replaceAll("\ue004", "").getBytes(this.charset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.bufferLength = this.buffer.length;
                return true;
            }
            // Non-VIP text is GB2312. Div elements containing no nested tags are removed before
            // the title is put in front and the text is encoded.
            this.charset = "GB2312";
            String readCachedText = ChapterCache.readCachedText(this.bookInfo.qdBookId, chapterItem.chapterId);
            if (readCachedText == null) {
                this.activity.handler.post(new BookDamagedRetryTask(this, chapterItem));
                return false;
            }
            String replaceAll = (chapterItem.chapterName + "\r\n" + readCachedText).replaceAll("<div[^>]*>[^<]*</div>", "");
            try {
                this.buffer = replaceAll.getBytes(this.charset);
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            this.bufferLength = this.buffer.length;
            return true;
        }
    }

    /**
     * Same test as the praise-tip check in loadChapter, without its side effects: a book with
     * canPraise 1 and a chapter of at least 1000 words, where a VIP chapter must be downloaded.
     */
    public final boolean needsPurchase(ChapterItem chapterItem) {
        return chapterItem != null && this.activity.book != null && this.activity.book.canPraise == 1 && chapterItem != null && chapterItem.wordsCount >= 1000 && (chapterItem.isVip != 1 || chapterItem.isDownloaded > 0);
    }

    /**
     * Returns the bytes of the paragraph that ends just before offset i, including its own
     * trailing newline. It scans back for the previous LF byte (or the UTF-16 LF unit), skipping
     * one right at the end, and starts just after it; with no earlier newline it starts at 0.
     * Example: buffer "ab\ncd\n" with i 6 skips the LF at 5, stops at the LF at 2 and returns the
     * 3 bytes "cd\n".
     */
    private byte[] readParagraphBackward(int i) {
        if (this.buffer == null || this.charset == null) {
            return new byte[0];
        }
        int i2;
        int i3 = 0;
        if (this.charset.equals("UTF-16LE")) {
            for (i2 = i - 2; i2 > 0; i2--) {
                byte b2 = this.buffer[i2];
                byte b3 = this.buffer[i2 + 1];
                if (b2 == 10 && b3 == 0 && i2 != i - 2) {
                    i2 += 2;
                    break;
                }
            }
        } else if (this.charset.equals("UTF-16BE")) {
            for (i2 = i - 2; i2 > 0; i2--) {
                byte b4 = this.buffer[i2];
                byte b5 = this.buffer[i2 + 1];
                if (b4 == 0 && b5 == 10 && i2 != i - 2) {
                    i2 += 2;
                    break;
                }
            }
        } else {
            for (i2 = i - 1; i2 > 0; i2--) {
                if (this.buffer[i2] == 10 && i2 != i - 1) {
                    i2++;
                    break;
                }
            }
        }
        // For i below 1, or 2 in UTF-16, the start begins negative; clamping to 0 keeps the copy
        // inside the array.
        if (i2 < 0) {
            i2 = 0;
        }
        // The copy length is the distance from the paragraph start to i, so callers subtract it to
        // step backwards.
        int i6 = i - i2;
        byte[] bArr = new byte[i6];
        while (i3 < i6) {
            bArr[i3] = this.buffer[i2 + i3];
            i3++;
        }
        return bArr;
    }

    /**
     * Returns the bytes from i through the next LF (or UTF-16 LF unit), or to the end of the
     * buffer when none follows. Example: "ab\ncd" from 0 gives the 3 bytes "ab\n", and from 3
     * gives "cd". UTF-16 scanning steps two bytes at a time from i, so i must sit on a code-unit
     * boundary.
     */
    private byte[] readParagraphForward(int i) {
        if (this.buffer == null || this.charset == null) {
            return new byte[0];
        }
        int i2 = i;
        if (this.charset.equals("UTF-16LE")) {
            while (i2 < this.bufferLength - 1) {
                byte b2 = this.buffer[i2];
                byte b3 = this.buffer[i2 + 1];
                i2 += 2;
                if (b2 == 10 && b3 == 0) {
                    break;
                }
            }
        } else if (this.charset.equals("UTF-16BE")) {
            while (i2 < this.bufferLength - 1) {
                byte b2 = this.buffer[i2];
                byte b3 = this.buffer[i2 + 1];
                i2 += 2;
                if (b2 == 0 && b3 == 10) {
                    break;
                }
            }
        } else {
            while (i2 < this.bufferLength) {
                if (this.buffer[i2++] == 10) {
                    break;
                }
            }
        }
        byte[] bArr = new byte[i2 - i];
        for (int i3 = 0; i3 < bArr.length; i3++) {
            bArr[i3] = this.buffer[i + i3];
        }
        return bArr;
    }

    /**
     * Lays out up to maxLines lines starting at bufferEnd into forwardLines/linePositions
     * and returns the byte offset after the last laid-out text, which becomes the next page's
     * start. Unlike layoutForward it always starts fresh and adds no end-of-chapter padding.
     */
    private int layoutPage() {
        String lineBreak;
        int i;
        // Saved before pageTail is overwritten, for getPageText.
        this.previousTail = this.pageTail;
        int i2 = this.bufferEnd;
        this.forwardLines = new Vector();
        this.linePositions = new Vector();
        // While another layout holds the flag, the start offset is returned with empty line lists,
        // so the caller's page stays unchanged in position and empty.
        if (isLoading) {
            return i2;
        }
        isLoading = true;
        String str = "";
        try {
            String str2 = str;
            // Works paragraph by paragraph until maxLines rows exist or the buffer is used up; i2
            // always points just after the last paragraph read.
            while (this.forwardLines.size() < this.maxLines && i2 < this.bufferLength) {
                byte[] bArr = readParagraphForward(i2);
                i2 += bArr.length;
                try {
                    str2 = new String(bArr, this.charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The paragraph's line break is removed from the text but remembered, because its
                // encoded length is needed to rebuild byte offsets.
                if (str2.indexOf("\r\n") == -1) {
                    if (str2.indexOf("\n") != -1) {
                        str2 = str2.replaceAll("\n", "");
                        lineBreak = "\n";
                    } else {
                        lineBreak = "";
                    }
                } else {
                    str2 = str2.replaceAll("\r\n", "");
                    lineBreak = "\r\n";
                }
                // A break-only paragraph becomes one blank row whose position covers just the
                // break bytes. Example: a CRLF at bytes 100 to 101 gives i2 102 and the entry
                // [100, 102].
                if (str2.length() == 0) {
                    try {
                        this.linePositions.add(new Integer[]{Integer.valueOf(i2 - lineBreak.getBytes(this.charset).length), Integer.valueOf(i2), Integer.valueOf(this.chapterIndex)});
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                    this.forwardLines.add(new TextLine(str2, (byte) 0));
                }
                // The first paragraph of a chapter is its title.
                boolean z = i2 - bArr.length == 0 && str2.length() != 0;
                // Running byte offset of the next row's first character, advanced by each row's
                // encoded length.
                int length = i2 - bArr.length;
                while (true) {
                    if (str2.length() <= 0) {
                        break;
                    }
                    if (z) {
                        // breakText gives how many characters fit lineWidth. Up to two following
                        // characters from the fixed punctuation set are then pulled onto the same
                        // row so a row does not start with them. Example: 20 fit and characters 20
                        // and 21 are both listed, so the row takes 22.
                        i = this.titlePaint.breakText(str2, true, this.lineWidth, null);
                        int i3 = 0;
                        while (true) {
                            try {
                                if (i3 >= 2 || i >= str2.length() || !"。.，,”\"？?！!：:、；;}】）)》>…—".contains(str2.substring(i, i + 1))) {
                                    break;
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                                break;
                            }
                            i++;
                            i3++;
                        }
                        try {
                            this.linePositions.add(new Integer[]{Integer.valueOf(length), Integer.valueOf(str2.substring(0, i).getBytes(this.charset).length + length), Integer.valueOf(this.chapterIndex)});
                            length += str2.substring(0, i).getBytes(this.charset).length;
                            this.forwardLines.add(new TextLine(str2.substring(0, i)));
                        } catch (UnsupportedEncodingException e4) {
                            e4.printStackTrace();
                        }
                        // At a line-height scale of 1.4 or less, each title row is followed by a
                        // blank spacer row with a zero-width position.
                        if (this.lineHeightScale <= 1.4f) {
                            this.forwardLines.add(new TextLine("", (byte) 0));
                            this.linePositions.add(new Integer[]{Integer.valueOf(length), Integer.valueOf(length), Integer.valueOf(this.chapterIndex)});
                        }
                    } else {
                        // Body rows use textPaint with the same punctuation pull-in rule as title
                        // rows.
                        int breakText = this.textPaint.breakText(str2, true, this.lineWidth, null);
                        int i4 = 0;
                        while (true) {
                            try {
                                if (i4 < 2 && breakText < str2.length() && "。.，,”\"？?！!：:、；;}】）)》>…—".contains(str2.substring(breakText, breakText + 1))) {
                                    breakText++;
                                    i4++;
                                } else {
                                    break;
                                }
                            } catch (Exception e5) {
                                e5.printStackTrace();
                                break;
                            }
                        }
                        try {
                            this.linePositions.add(new Integer[]{Integer.valueOf(length), Integer.valueOf(str2.substring(0, breakText).getBytes(this.charset).length + length), Integer.valueOf(this.chapterIndex)});
                            length += str2.substring(0, breakText).getBytes(this.charset).length;
                            this.forwardLines.add(new TextLine(str2.substring(0, breakText), (byte) 0));
                            i = breakText;
                        } catch (UnsupportedEncodingException e6) {
                            e6.printStackTrace();
                            i = breakText;
                        }
                    }
                    try {
                        str2 = str2.substring(i);
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                    // A full page stops mid-paragraph, leaving the rest in str2.
                    if (this.forwardLines.size() >= this.maxLines) {
                        break;
                    }
                }
                // Leftover text moves i2 back by its encoded length plus the break, so the next
                // page resumes at the first character not laid out. Example: a 30-byte paragraph
                // ending in CRLF with 10 bytes of text left moves i2 back by 12.
                if (str2.length() != 0) {
                    try {
                        i2 -= (str2 + lineBreak).getBytes(this.charset).length;
                    } catch (UnsupportedEncodingException e8) {
                        e8.printStackTrace();
                    }
                }
                try {
                    // The last row's end is moved to i2, so a fully laid-out paragraph's final row
                    // also covers its line break. Break-only paragraphs already got their own
                    // entry.
                    if (bArr.length > lineBreak.getBytes(this.charset).length && this.linePositions.size() > 0) {
                        ((Integer[]) this.linePositions.get(this.linePositions.size() - 1))[1] = i2;
                    }
                } catch (UnsupportedEncodingException e9) {
                    e9.printStackTrace();
                }
            }
            // After the loop str2 is what remained of the last paragraph read, empty if it fit
            // completely.
            this.pageTail = str2;
            int i5 = 0;
            while (true) {
                if (i5 >= str2.length()) {
                    break;
                }
                char charAt = str2.charAt(i5);
                if (charAt == 65292 || charAt == 12290 || charAt == 65306 || charAt == 65311 || charAt == 65281) {
                    try {
                        this.pageTail = str2.substring(0, i5 + 1);
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                    break;
                } else {
                    i5++;
                }
            }
            // Only sets the flag true; clearing it is left to the callers.
            if (this.chapterIndex >= this.activity.chapters.size() - 1 && i2 >= this.bufferLength) {
                this.atLastPage = true;
            }
            return i2;
        } finally {
            isLoading = false;
        }
    }

    /**
     * Forward layout from byte i used by scroll mode; returns the offset after the last laid-out
     * text. With append true the existing forwardLines and linePositions are kept, so
     * fillScrollLines can add the next chapter's rows below the current ones. It has no isLoading
     * guard, and at the end of a buffer it adds up to two blank rows.
     */
    private int layoutForward(int i, boolean z) {
        String lineBreak;
        this.previousTail = this.pageTail;
        String str = "";
        if (!z) {
            this.forwardLines = new Vector();
            this.linePositions = new Vector();
        }
        while (this.forwardLines.size() < this.maxLines && i < this.bufferLength) {
            byte[] bArr = readParagraphForward(i);
            i += bArr.length;
            try {
                str = new String(bArr, this.charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (str.indexOf("\r\n") == -1) {
                if (str.indexOf("\n") != -1) {
                    str = str.replaceAll("\n", "");
                    lineBreak = "\n";
                } else {
                    lineBreak = "";
                }
            } else {
                str = str.replaceAll("\r\n", "");
                lineBreak = "\r\n";
            }
            // The paragraph starting at byte 0, the chapter name put in front by loadChapter, is
            // laid out as a title.
            boolean z2 = i - bArr.length == 0 && str.length() != 0;
            if (str.length() == 0) {
                try {
                    this.linePositions.add(new Integer[]{Integer.valueOf(i - lineBreak.getBytes(this.charset).length), Integer.valueOf(i), Integer.valueOf(this.chapterIndex)});
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                this.forwardLines.add(new TextLine(str, (byte) 0));
            }
            // Byte offset of the paragraph's first character, advanced row by row as in
            // layoutPage.
            int length = i - bArr.length;
            while (true) {
                if (str.length() <= 0) {
                    break;
                }
                int i4;
                if (z2) {
                    i4 = this.titlePaint.breakText(str, true, this.lineWidth, null);
                    int i5 = 0;
                    while (true) {
                        try {
                            if (i5 >= 2 || i4 >= str.length() || !"。.，,”\"？?！!：:、；;}】）)》>…—".contains(str.substring(i4, i4 + 1))) {
                                break;
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            break;
                        }
                        i4++;
                        i5++;
                    }
                    try {
                        this.linePositions.add(new Integer[]{Integer.valueOf(length), Integer.valueOf(str.substring(0, i4).getBytes(this.charset).length + length), Integer.valueOf(this.chapterIndex)});
                        length += str.substring(0, i4).getBytes(this.charset).length;
                        this.forwardLines.add(new TextLine(str.substring(0, i4)));
                    } catch (UnsupportedEncodingException e4) {
                        e4.printStackTrace();
                    }
                    if (this.lineHeightScale <= 1.4f) {
                        this.forwardLines.add(new TextLine("", (byte) 0));
                        this.linePositions.add(new Integer[]{Integer.valueOf(length), Integer.valueOf(length), Integer.valueOf(this.chapterIndex)});
                    }
                } else {
                    // Body rows follow the same breakText and two-punctuation rule as layoutPage.
                    int breakText = this.textPaint.breakText(str, true, this.lineWidth, null);
                    int i6 = 0;
                    while (true) {
                        try {
                            if (i6 >= 2 || breakText >= str.length() || !"。.，,”\"？?！!：:、；;}】）)》>…—".contains(str.substring(breakText, breakText + 1))) {
                                break;
                            }
                            breakText++;
                            i6++;
                        } catch (Exception e5) {
                            e5.printStackTrace();
                            break;
                        }
                    }
                    try {
                        this.linePositions.add(new Integer[]{Integer.valueOf(length), Integer.valueOf(str.substring(0, breakText).getBytes(this.charset).length + length), Integer.valueOf(this.chapterIndex)});
                        length += str.substring(0, breakText).getBytes(this.charset).length;
                        this.forwardLines.add(new TextLine(str.substring(0, breakText), (byte) 0));
                        i4 = breakText;
                    } catch (UnsupportedEncodingException e6) {
                        e6.printStackTrace();
                        i4 = breakText;
                    }
                }
                try {
                    str = str.substring(i4);
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                if (this.forwardLines.size() >= this.maxLines) {
                    break;
                }
            }
            // Leftover text rewinds i to the first character not laid out, including its line
            // break.
            if (str.length() != 0) {
                try {
                    i -= (str + lineBreak).getBytes(this.charset).length;
                } catch (UnsupportedEncodingException e8) {
                    e8.printStackTrace();
                }
            }
            try {
                if (bArr.length > lineBreak.getBytes(this.charset).length && this.linePositions.size() > 0) {
                    ((Integer[]) this.linePositions.get(this.linePositions.size() - 1))[1] = i;
                }
            } catch (UnsupportedEncodingException e9) {
                e9.printStackTrace();
            }
        }
        // At the end of the buffer with room left, one blank row is added, and a second if the
        // page is still at least two rows short of maxLines. Both have zero-width positions at i.
        // Example: maxLines 20 with 17 rows gives 18, and since 18 < 19 a second blank makes 19.
        if (this.forwardLines.size() < this.maxLines && i >= this.bufferLength) {
            this.linePositions.add(new Integer[]{Integer.valueOf(i), Integer.valueOf(i), Integer.valueOf(this.chapterIndex)});
            this.forwardLines.add(new TextLine("", (byte) 0));
            if (this.forwardLines.size() < this.maxLines - 1) {
                this.linePositions.add(new Integer[]{Integer.valueOf(i), Integer.valueOf(i), Integer.valueOf(this.chapterIndex)});
                this.forwardLines.add(new TextLine("", (byte) 0));
            }
        }
        // pageTail is computed as in layoutPage, from the last paragraph's remainder.
        this.pageTail = str;
        int i7 = 0;
        while (true) {
            if (i7 >= str.length()) {
                break;
            }
            char charAt = str.charAt(i7);
            if (charAt == 65292 || charAt == 12290 || charAt == 65306 || charAt == 65311 || charAt == 65281) {
                try {
                    this.pageTail = str.substring(0, i7 + 1);
                } catch (Exception e10) {
                    e10.printStackTrace();
                }
                break;
            } else {
                i7++;
            }
        }
        return i;
    }

    /**
     * Builds rows that end at byte i by reading paragraphs backwards and putting each one in front
     * of what is already collected, then trims rows from the front down to maxLines. Returns the
     * byte offset of the first kept row. Every row uses textPaint, with no title styling or spacer
     * rows. With append true, earlier backwardLines and linePositions are kept below the new rows.
     */
    private int layoutBackward(int i, boolean z) {
        int i2 = i;
        if (!z) {
            this.backwardLines = new Vector();
            this.linePositions = new Vector();
        }
        String str = "";
        while (this.backwardLines.size() < this.maxLines && i2 > 0) {
            byte[] bArr = readParagraphBackward(i2);
            i2 -= bArr.length;
            try {
                str = new String(bArr, this.charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String lineBreak;
            if (str.indexOf("\r\n") != -1) {
                str = str.replaceAll("\r\n", "");
                lineBreak = "\r\n";
            } else if (str.indexOf("\n") != -1) {
                str = str.replaceAll("\n", "");
                lineBreak = "\n";
            } else {
                lineBreak = "";
            }
            // A break-only paragraph becomes a blank row whose position spans the break bytes from
            // the paragraph start.
            if (str.length() == 0) {
                this.backwardLines.add(0, new TextLine(str, (byte) 0));
                try {
                    this.linePositions.add(0, new Integer[]{Integer.valueOf(i2), Integer.valueOf(lineBreak.getBytes(this.charset).length + i2), Integer.valueOf(this.chapterIndex)});
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
            }
            // Each paragraph is broken into rows in reading order in local lists, then inserted at
            // index 0 as one block so its row order is preserved.
            Vector vector = new Vector();
            Vector vector2 = new Vector();
            int i3 = i2;
            while (str.length() > 0) {
                int breakText = this.textPaint.breakText(str, true, this.lineWidth, null);
                int i4 = 0;
                while (true) {
                    try {
                        if (i4 >= 2 || breakText >= str.length() || !"。.，,”\"？?！!：:、；;}】）)》>…—".contains(str.substring(breakText, breakText + 1))) {
                            break;
                        }
                        breakText++;
                        i4++;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        break;
                    }
                }
                try {
                    vector.add(new Integer[]{Integer.valueOf(i3), Integer.valueOf(str.substring(0, breakText).getBytes(this.charset).length + i3), Integer.valueOf(this.chapterIndex)});
                    i3 += str.substring(0, breakText).getBytes(this.charset).length;
                    vector2.add(new TextLine(str.substring(0, breakText), (byte) 0));
                    str = str.substring(breakText);
                } catch (UnsupportedEncodingException e4) {
                    e4.printStackTrace();
                }
            }
            this.backwardLines.addAll(0, vector2);
            this.linePositions.addAll(0, vector);
        }
        // Trimming drops the oldest rows and moves the start offset forward by each dropped row's
        // encoded text length. Example: 23 rows with maxLines 20 drops 3 rows and adds their byte
        // lengths to i2.
        while (this.backwardLines.size() > this.maxLines) {
            try {
                i2 += ((TextLine) this.backwardLines.get(0)).text.getBytes(this.charset).length;
                this.backwardLines.remove(0);
            } catch (UnsupportedEncodingException e5) {
                e5.printStackTrace();
            }
        }
        // Positions are trimmed separately to the same count from the front.
        while (this.linePositions.size() > this.maxLines) {
            this.linePositions.remove(0);
        }
        return i2;
    }

    /**
     * Page mode: finds where the page before pageStart begins by walking paragraphs backwards and
     * breaking them into strings the way layoutBackward does, until maxLines strings or offset 0.
     * It trims extra strings from the front and returns the resulting offset. Apart from
     * isFirstPage it changes no fields; prevPage then lays out forward from the result.
     */
    private int findPreviousPageStart() {
        Vector vector = new Vector();
        String str = "";
        int i = this.pageStart;
        while (vector.size() < this.maxLines && i > 0) {
            Vector vector2 = new Vector();
            byte[] bArr = readParagraphBackward(i);
            i -= bArr.length;
            try {
                str = new String(bArr, this.charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Breaks are stripped before measuring, so break bytes count only through the
            // paragraph lengths subtracted from i.
            str = str.replaceAll("\r\n", "").replaceAll("\n", "");
            if (str.length() == 0) {
                vector2.add(str);
            }
            while (str.length() > 0) {
                int breakText = this.textPaint.breakText(str, true, this.lineWidth, null);
                int i2 = 0;
                while (true) {
                    try {
                        if (i2 >= 2 || breakText >= str.length() || !"。.，,”\"？?！!：:、；;}】）)》>…—".contains(str.substring(breakText, breakText + 1))) {
                            // The row is taken after the punctuation pull-in, and the loop
                            // continues with the rest of the paragraph.
                            vector2.add(str.substring(0, breakText));
                            str = str.substring(breakText);
                            break;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        break;
                    }
                    breakText++;
                    i2++;
                }
            }
            vector.addAll(0, vector2);
        }
        while (vector.size() > this.maxLines) {
            try {
                i += ((String) vector.get(0)).getBytes(this.charset).length;
                vector.remove(0);
            } catch (UnsupportedEncodingException e3) {
                e3.printStackTrace();
            }
        }
        // Reaching byte 0 of the first chapter marks the first page.
        if (this.chapterIndex == 0 && i == 0) {
            this.isFirstPage = true;
        }
        return i;
    }

    /**
     * Steps back one page and snapshots the current state first so resetState and scroll can use
     * it. Returns false in scroll mode at the start of the book or when a previous chapter fails
     * to load. Returns true otherwise, including at the start of the first chapter, where it only
     * sets isFirstPage.
     */
    @Override
    public final boolean prevPage() {
        this.savedPageStart = this.pageStart;
        this.savedBufferEnd = this.bufferEnd;
        this.savedBufferLength = this.bufferLength;
        this.savedPageLines = this.pageLines;
        this.savedBuffer = this.buffer;
        this.savedLinePositions = this.linePositions;
        this.savedChapterIndex = this.chapterIndex;
        // Cleared here and set again by the scroll-mode branch to the number of rows missing at
        // the start of the book.
        this.scrollOffset[0] = 0;
        if (isScrollMode()) {
            if (this.pageStart <= 0 && this.chapterIndex == 0) {
                return false;
            }
            // In scroll mode the first visible row gives the start offset and chapter, and that
            // chapter's cached buffer and length are restored.
            if (this.linePositions.size() > 0) {
                Integer[] numArr = (Integer[]) this.linePositions.get(0);
                this.pageStart = numArr[0].intValue();
                this.chapterIndex = numArr[2].intValue();
                if (this.chapterLengths.containsKey(Integer.valueOf(this.chapterIndex))) {
                    this.bufferLength = ((Integer[]) this.chapterLengths.get(Integer.valueOf(this.chapterIndex)))[0].intValue();
                    this.buffer = (byte[]) this.chapterBuffers.get(Integer.valueOf(this.chapterIndex));
                }
            }
        }
        // At a chapter's first byte the previous chapter is loaded and layout starts from its last
        // byte (bufferLength - 1). The chapter is cached so later scroll windows can return to it.
        if (this.chapterIndex >= 0 && this.pageStart <= 0) {
            int i = this.chapterIndex - 1;
            if (i < 0) {
                this.isFirstPage = true;
                return true;
            } else if (!loadChapter(i)) {
                return false;
            } else {
                this.chapterIndex = i;
                this.pageStart = this.bufferLength - 1;
                this.bufferEnd = this.bufferLength - 1;
                cacheChapter(this.chapterIndex, this.bufferLength);
            }
        }
        if (this.pageStart <= 0 && this.chapterIndex < 0) {
            this.isFirstPage = true;
            return true;
        }
        this.isFirstPage = false;
        this.atLastPage = false;
        this.pageLines = new Vector();
        // Clamped because the rows above can leave a negative start.
        if (this.pageStart < 0) {
            this.pageStart = 0;
        }
        // Scroll mode fills the window backwards, pulling in earlier chapters while rows are still
        // missing, until maxLines rows exist or the start of the book is reached. scrollOffset[0]
        // then records the shortfall.
        if (isScrollMode()) {
            this.pageStart = layoutBackward(this.pageStart, false);
            int size = this.maxLines - this.backwardLines.size();
            while (size > 0) {
                if (this.chapterIndex >= 0 && this.pageStart <= 0) {
                    int i2 = this.chapterIndex - 1;
                    if (i2 >= 0) {
                        if (!loadChapter(i2)) {
                            return false;
                        }
                        this.chapterIndex = i2;
                        this.pageStart = this.bufferLength - 1;
                        this.bufferEnd = this.bufferLength - 1;
                        cacheChapter(this.chapterIndex, this.bufferLength);
                    }
                }
                if (this.pageStart <= 0 && this.chapterIndex <= 0) {
                    break;
                }
                this.pageStart = layoutBackward(this.pageStart, true);
                size = this.maxLines - this.backwardLines.size();
            }
            this.scrollOffset[0] = this.maxLines - this.backwardLines.size();
            this.bufferEnd = this.pageStart;
            this.pageLines = this.backwardLines;
        } else {
            // Page mode recomputes the previous page's start, then lays it out forward with
            // layoutPage so page breaks match those made when moving forward.
            this.pageStart = findPreviousPageStart();
            this.bufferEnd = this.pageStart;
            this.bufferEnd = layoutPage();
            this.pageLines = this.forwardLines;
        }
        // For a placeholder chapter the offsets are pinned to 0 and 1 so it reads as one complete
        // page.
        if (this.bufferLength == 1) {
            this.pageStart = 0;
            this.bufferEnd = 1;
            return true;
        }
        return true;
    }

    /**
     * Steps forward one page after taking the same snapshot as prevPage. In scroll mode it resumes
     * after the last visible row, restoring that row's chapter buffer. At the end of a buffer it
     * loads the next chapter. Returns false when chapters is null, when loading fails, or when
     * scroll mode hits an undownloaded VIP chapter outside positionArray, in which case the view
     * is emptied.
     */
    @Override
    public final boolean nextPage() {
        this.savedPageStart = this.pageStart;
        this.savedBufferEnd = this.bufferEnd;
        this.savedBufferLength = this.bufferLength;
        this.savedPageLines = this.pageLines;
        this.savedBuffer = this.buffer;
        this.savedLinePositions = this.linePositions;
        this.savedChapterIndex = this.chapterIndex;
        this.scrollOffset[0] = 0;
        if (this.activity.chapters == null) {
            return false;
        }
        if (isScrollMode() && this.linePositions.size() > 0) {
            Integer[] numArr = (Integer[]) this.linePositions.get(this.linePositions.size() - 1);
            this.chapterIndex = numArr[2].intValue();
            this.bufferEnd = numArr[1].intValue();
            if (this.chapterLengths.containsKey(Integer.valueOf(this.chapterIndex))) {
                this.bufferLength = ((Integer[]) this.chapterLengths.get(Integer.valueOf(this.chapterIndex)))[0].intValue();
                this.buffer = (byte[]) this.chapterBuffers.get(Integer.valueOf(this.chapterIndex));
            }
        }
        // Leaving a volume title page starts the text from byte 0, since the title page showed no
        // chapter text.
        if (this.isNewVolume && this.pageStart == 0) {
            this.isNewVolume = false;
            this.bufferEnd = 0;
        }
        if (this.chapterIndex < this.activity.chapters.size() - 1 && this.bufferEnd >= this.bufferLength) {
            int i = this.chapterIndex + 1;
            if (i >= 0) {
                if (isScrollMode()) {
                    ChapterItem chapterItem = (ChapterItem) this.activity.chapters.get(i);
                    // The blocked VIP chapter is not loaded; offsets, buffer and line lists are
                    // cleared to empty and false is returned.
                    if (chapterItem.isVip == 1 && chapterItem.isDownloaded == 0 && (this.activity.positionArray == null || Arrays.binarySearch(this.activity.positionArray, chapterItem.chapterId) < 0)) {
                        this.pageStart = 0;
                        this.bufferEnd = 0;
                        this.bufferLength = 0;
                        this.pageLines = new Vector();
                        this.buffer = new byte[0];
                        this.linePositions = new Vector();
                        return false;
                    }
                }
                if (!loadChapter(i)) {
                    return false;
                }
                this.chapterIndex = i;
                this.pageStart = 0;
                // A placeholder chapter gets bufferEnd 1 so it already counts as fully read.
                if (this.bufferLength == 1) {
                    this.bufferEnd = 1;
                } else {
                    this.bufferEnd = 0;
                }
                cacheChapter(this.chapterIndex, this.bufferLength);
            }
        }
        this.pageLines = new Vector();
        // The new page begins where the previous one ended.
        this.pageStart = this.bufferEnd;
        if (isScrollMode()) {
            // A true result from fillScrollLines returns at once; otherwise pageLines is taken
            // from forwardLines below.
            if (fillScrollLines()) {
                return true;
            }
        } else {
            this.bufferEnd = layoutPage();
        }
        this.pageLines = this.forwardLines;
        if (this.bufferLength == 1) {
            this.pageStart = 0;
            this.bufferEnd = 1;
        }
        // Flags follow the same end test as isLastPage; isFirstPage is only ever cleared here.
        if (this.chapterIndex >= this.activity.chapters.size() - 1 && this.bufferEnd >= this.bufferLength) {
            this.atLastPage = true;
        } else {
            this.atLastPage = false;
            if (this.chapterIndex > 0 || this.pageStart > 0) {
                this.isFirstPage = false;
            }
            String str = "QDfileReader chapterIndex:" + this.chapterIndex + ",size:" + this.activity.chapters.size() + ",m_mbBufEnd:" + this.bufferEnd + ",m_mbBufLen:" + this.bufferLength;
        }
        return true;
    }

    /**
     * Scroll-mode forward fill: lays out from bufferEnd and, while the buffer is used up and rows
     * are still missing, loads and caches the next chapter and appends its rows. Returns false at
     * a VIP chapter outside positionArray, on a load failure, or when the window fills normally.
     * Returns true only after reaching the end of the last chapter, where it appends end padding.
     */
    private boolean fillScrollLines() {
        this.bufferEnd = layoutForward(this.bufferEnd, false);
        while (this.bufferEnd >= this.bufferLength && this.forwardLines.size() < this.maxLines) {
            if (this.chapterIndex < this.activity.chapters.size() - 1 && this.bufferEnd >= this.bufferLength) {
                int i = this.chapterIndex + 1;
                ChapterItem chapterItem = (ChapterItem) this.activity.chapters.get(i);
                if (chapterItem.isVip == 1 && (this.activity.positionArray == null || Arrays.binarySearch(this.activity.positionArray, chapterItem.chapterId) < 0)) {
                    return false;
                }
                if (i >= 0) {
                    if (!loadChapter(i)) {
                        return false;
                    }
                    this.chapterIndex = i;
                    this.pageStart = 0;
                    if (this.bufferLength == 1) {
                        this.bufferEnd = 1;
                    } else {
                        this.bufferEnd = 0;
                    }
                    cacheChapter(this.chapterIndex, this.bufferLength);
                }
            }
            if (this.chapterIndex >= this.activity.chapters.size() - 1 && this.bufferEnd >= this.bufferLength) {
                this.atLastPage = true;
                this.bufferEnd = layoutForward(this.bufferEnd, true);
                return true;
            }
            this.atLastPage = false;
            this.bufferEnd = layoutForward(this.bufferEnd, true);
        }
        return false;
    }

    /**
     * Records a position without loading anything: the index of the last chapter whose id equals
     * i, and byte offset i2 as both pageStart and bufferEnd. setPath then loads from these values.
     */
    @Override
    public final void setChapter(int i, int i2, int i3) {
        String str = "position0:" + i;
        for (int i4 = 0; i4 < this.activity.chapters.size(); i4++) {
            if (((ChapterItem) this.activity.chapters.get(i4)).chapterId == i) {
                this.chapterIndex = i4;
            }
        }
        this.bufferEnd = i2;
        this.pageStart = i2;
    }

    /**
     * The argument is ignored. It loads and caches the chapter chosen by setChapter; scroll mode
     * fills its window through nextPage, while page mode leaves layout to the next setContent.
     */
    @Override
    public final void setPath(String str) {
        loadChapter(this.chapterIndex);
        cacheChapter(this.chapterIndex, this.bufferLength);
        if (isScrollMode()) {
            nextPage();
        }
        if (this.bufferLength == 1) {
            this.pageStart = 0;
            this.bufferEnd = 1;
        }
    }

    /**
     * Returns {chapterId, pageStart}, or two zeros when chapters is null or chapterIndex is out of
     * range. In scroll mode chapterIndex is first taken from the top visible row.
     */
    @Override
    public final int[] getPagePosition() {
        if (isScrollMode() && this.linePositions != null && this.linePositions.size() > 0) {
            this.chapterIndex = ((Integer[]) this.linePositions.get(0))[2].intValue();
        }
        return this.activity.chapters == null ? new int[2] : this.activity.chapters.size() <= this.chapterIndex ? new int[2] : new int[]{((ChapterItem) this.activity.chapters.get(this.chapterIndex)).chapterId, this.pageStart};
    }

    /**
     * In scroll mode the chapter is read from the row at maxLines / 2 - 1 (index 9 when maxLines
     * is 20), or from the last row when fewer exist, and stored in chapterIndex. Returns null out
     * of range.
     */
    public final ChapterItem getCurrentChapter() {
        if (isScrollMode()) {
            if (this.linePositions.size() > this.maxLines / 2) {
                this.chapterIndex = ((Integer[]) this.linePositions.get((this.maxLines / 2) - 1))[2].intValue();
            } else if (this.linePositions.size() > 0) {
                this.chapterIndex = ((Integer[]) this.linePositions.get(this.linePositions.size() - 1))[2].intValue();
            }
        }
        return (this.activity.chapters == null || this.chapterIndex >= this.activity.chapters.size()) ? null : (ChapterItem) this.activity.chapters.get(this.chapterIndex);
    }

    /**
     * Progress is chapterIndex / count plus the byte fraction within the chapter scaled to one
     * chapter's share. Example: 10 chapters, index 3, pageStart 500 of 2000 gives 0.3 + 0.1 × 0.25
     * = 0.325. A non-positive bufferLength is set to 1 so the division is defined.
     */
    @Override
    public final float getProgress() {
        if (this.activity.chapters == null || this.activity.chapters.size() == 0) {
            return 0.0f;
        }
        if (this.bufferLength <= 0) {
            this.bufferLength = 1;
        }
        return ((float) this.chapterIndex / this.activity.chapters.size()) + ((1.0f / this.activity.chapters.size()) * ((float) this.pageStart / this.bufferLength));
    }

    /**
     * Names are shortened to 15 with CookieUtil.truncate; only isDownloaded 1 gets the first
     * suffix, so rented chapters (2) get the second.
     */
    @Override
    public final String[] getChapterNames() {
        String[] strArr;
        if (this.activity.chapters != null) {
            strArr = new String[this.activity.chapters.size()];
            for (int i = 0; i < this.activity.chapters.size(); i++) {
                ChapterItem chapterItem = (ChapterItem) this.activity.chapters.get(i);
                strArr[i] = CookieUtil.truncate(chapterItem.chapterName, 15) + (chapterItem.isDownloaded == 1 ? " (已下载)" : " (未下载)");
            }
        } else {
            strArr = new String[0];
        }
        return strArr;
    }

    /**
     * Jumps to the start of chapter i when loadChapter succeeds; nothing changes when it fails.
     * Exceptions from nextPage are printed rather than thrown.
     */
    @Override
    public final void setPageIndex(int i) {
        if (loadChapter(i)) {
            this.chapterIndex = i;
            cacheChapter(this.chapterIndex, this.bufferLength);
            this.pageStart = 0;
            this.bufferEnd = 0;
            // Stale lines and snapshots are dropped so scroll and resetState cannot mix
            // in another chapter. moveNext then lays out from offset 0.
            this.linePositions = new Vector();
            this.savedLinePositions = new Vector();
            this.savedPageStart = 0;
            this.savedBufferEnd = 0;
            this.savedBufferLength = 0;
            this.savedPageLines = new Vector();
            this.savedBuffer = null;
            // Chapter 0 at offset 0 is the first page of the book.
            if (i == 0) {
                this.isFirstPage = true;
            }
            try {
                nextPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Jumps to byte offset i2 in the chapter with id i; the last matching index wins, and with no
     * match chapter 0 is used. Snapshots are cleared as in setPageIndex, then nextPage lays out
     * from i2. Any exception is printed.
     */
    @Override
    public final void gotoChapter(int i, int i2, int i3) {
        try {
            if (this.activity.chapters != null) {
                int i6 = 0;
                for (int i5 = 0; i5 < this.activity.chapters.size(); i5++) {
                    i6 = ((ChapterItem) this.activity.chapters.get(i5)).chapterId == i ? i5 : i6;
                }
                if (loadChapter(i6)) {
                    this.linePositions = new Vector();
                    this.savedLinePositions = new Vector();
                    this.savedPageStart = 0;
                    this.savedBufferEnd = 0;
                    this.savedBufferLength = 0;
                    this.savedPageLines = new Vector();
                    this.savedBuffer = null;
                    this.chapterIndex = i6;
                    this.pageStart = i2;
                    this.bufferEnd = i2;
                    cacheChapter(this.chapterIndex, this.bufferLength);
                    nextPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a fraction onto chapters 0 to count - 1 and uses the fractional part as a byte
     * position. Example: 11 chapters and f 0.35 give 10 × 0.35 = 3.5, so chapter 3 from pageStart
     * 0.5 × bufferLength. Layout then starts at that raw byte offset.
     */
    @Override
    public final void setProgress(float f2) {
        if (this.activity.chapters != null) {
            int size = (int) ((this.activity.chapters.size() - 1) * f2);
            if (loadChapter(size)) {
                this.chapterIndex = size;
                cacheChapter(this.chapterIndex, this.bufferLength);
                this.pageStart = (int) ((((this.activity.chapters.size() - 1) * f2) - size) * this.bufferLength);
                this.bufferEnd = this.pageStart;
                try {
                    nextPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final String getFirstLine() {
        // Empty string when nothing is laid out.
        return (this.pageLines == null || this.pageLines.size() <= 0) ? "" : ((TextLine) this.pageLines.get(0)).text;
    }

    /**
     * Returns the chapter index, not a page number.
     */
    @Override
    public final int getPageIndex() {
        return this.chapterIndex;
    }

    /**
     * Joins the visible rows' string forms, removes every "lineCount:<digits>,content:" match,
     * appends pageTail and drops as many leading characters as previousTail has. If that drop
     * throws, the joined text is returned whole.
     */
    @Override
    public final String getPageText() {
        if (this.activity.chapters == null) {
            return null;
        }
        int isVip = ((ChapterItem) this.activity.chapters.get(this.chapterIndex)).isVip;
        StringBuffer stringBuffer = new StringBuffer();
        if (this.pageLines != null && this.pageLines.size() > 0) {
            for (int i = 0; i < this.pageLines.size(); i++) {
                stringBuffer.append(this.pageLines.get(i));
            }
        }
        String replaceAll = stringBuffer.toString().replaceAll("lineCount:\\d+,content:", "");
        StringBuilder sb = new StringBuilder(String.valueOf(replaceAll));
        sb.append(this.pageTail);
        String sb2 = sb.toString();
        try {
            return sb2.substring(this.previousTail.length());
        } catch (Exception e) {
            return sb2;
        }
    }

    /**
     * Uses the same scroll-mode row choice as getCurrentChapter and likewise overwrites
     * chapterIndex.
     */
    @Override
    public final String getChapterName() {
        if (isScrollMode()) {
            if (this.linePositions.size() > this.maxLines / 2) {
                this.chapterIndex = ((Integer[]) this.linePositions.get((this.maxLines / 2) - 1))[2].intValue();
            } else if (this.linePositions.size() > 0) {
                this.chapterIndex = ((Integer[]) this.linePositions.get(this.linePositions.size() - 1))[2].intValue();
            }
        }
        return (this.activity.chapters == null || this.chapterIndex >= this.activity.chapters.size()) ? null : ((ChapterItem) this.activity.chapters.get(this.chapterIndex)).chapterName;
    }

    /**
     * Restores the snapshot from the last nextPage or prevPage only when the chapter index has
     * moved by at most 10. Example: saved 5 and current 17 differ by 12, so nothing changes.
     * Always returns false.
     */
    @Override
    public final boolean resetState() {
        if (Math.abs(this.savedChapterIndex - this.chapterIndex) <= 10) {
            this.pageStart = this.savedPageStart;
            this.bufferEnd = this.savedBufferEnd;
            this.bufferLength = this.savedBufferLength;
            this.pageLines = this.savedPageLines;
            this.buffer = this.savedBuffer;
            this.linePositions = this.savedLinePositions;
            this.chapterIndex = this.savedChapterIndex;
        }
        return false;
    }

    /**
     * Stores the current buffer reference and the given length under chapter index i; a later
     * entry for the same index replaces the earlier one.
     */
    private void cacheChapter(int i, int i2) {
        this.chapterLengths.put(Integer.valueOf(i), new Integer[]{Integer.valueOf(i2)});
        this.chapterBuffers.put(Integer.valueOf(i), this.buffer);
    }

    /**
     * Rebuilds the scroll window from the snapshot page (savedPageLines) and the current page
     * after a drag. f2 and f3 are offsets whose order selects which page supplies the top rows.
     * Offsets, chapter and buffer are reset from the new window's first and last positions.
     * Returns the sub-row pixel remainder, or 0 when the offsets are equal and the snapshot is
     * restored.
     */
    public final float scroll(float f2, float f3) {
        float f4;
        Vector vector = new Vector();
        Vector vector2 = new Vector();
        if (f2 < f3) {
            float f6 = (-f2) - this.topOffset;
            // Rows of the snapshot page scrolled past: (-f2 - topOffset) / lineHeight. Example:
            // lineHeight 40, topOffset 0 and f2 -130 skip 3 rows, with remainder 130 % 40 = 10.
            int i = f6 > 0.0f ? (int) (f6 / this.lineHeight) : 0;
            float f7 = (-f2) % this.lineHeight;
            int i2 = 0;
            // Last index of current-page rows to show: the visible height below f3 divided by
            // lineHeight, one less on an exact multiple. Example: viewHeight 800 and f3 680 give
            // 120 / 40 = 3, reduced to 2, so rows 0 to 2.
            float f8 = (this.viewHeight - f3) - this.topOffset;
            if (f8 >= 0.0f) {
                i2 = (int) (f8 / this.lineHeight);
                if (f8 % this.lineHeight == 0.0f) {
                    i2--;
                }
            }
            int i3 = i2 > this.pageLines.size() - 1 ? this.pageLines.size() - 1 : i2;
            int i4 = i < 0 ? 0 : i;
            while (true) {
                int i5 = i4;
                if (i5 >= this.savedPageLines.size()) {
                    break;
                }
                vector2.add((TextLine) this.savedPageLines.get(i5));
                if (this.savedLinePositions.size() > 0) {
                    vector.add((Integer[]) this.savedLinePositions.get(i5));
                }
                i4 = i5 + 1;
            }
            // The joined window never holds more than maxLines lines.
            if (vector2.size() + i3 >= this.maxLines) {
                i3 = (this.maxLines - vector2.size()) - 1;
            }
            for (int i6 = 0; i6 <= i3; i6++) {
                if (this.pageLines != null && this.pageLines.size() > 0) {
                    vector2.add((TextLine) this.pageLines.get(i6));
                    if (this.linePositions.size() > 0) {
                        vector.add((Integer[]) this.linePositions.get(i6));
                    }
                }
            }
            // Remaining space is filled with further current-page rows after index i3 until
            // maxLines or the end of pageLines.
            if (vector2.size() < this.maxLines) {
                int size = this.maxLines - vector2.size();
                int i7 = i3 + 1;
                while (true) {
                    int i8 = i7;
                    if (i8 - i3 - 1 >= size || i8 >= this.pageLines.size()) {
                        break;
                    }
                    vector2.add((TextLine) this.pageLines.get(i8));
                    if (this.linePositions.size() > 0) {
                        vector.add((Integer[]) this.linePositions.get(i8));
                    }
                    i7 = i8 + 1;
                }
            }
            // The window's first row gives pageStart, its last row gives bufferEnd and the
            // chapter, and that chapter's cached buffer is restored.
            if (vector.size() > 0) {
                this.pageStart = ((Integer[]) vector.get(0))[0].intValue();
                this.bufferEnd = ((Integer[]) vector.get(vector.size() - 1))[1].intValue();
                this.chapterIndex = ((Integer[]) vector.get(vector.size() - 1))[2].intValue();
                if (this.chapterLengths.containsKey(Integer.valueOf(this.chapterIndex))) {
                    this.bufferLength = ((Integer[]) this.chapterLengths.get(Integer.valueOf(this.chapterIndex)))[0].intValue();
                    this.buffer = (byte[]) this.chapterBuffers.get(Integer.valueOf(this.chapterIndex));
                }
            }
            f4 = f7;
            this.pageLines = vector2;
            this.linePositions = vector;
        } else if (f2 > f3) {
            // Rows of the current page scrolled past, counted from f3; the remainder is zeroed
            // when exactly one view height has been scrolled.
            float f9 = (-f3) - this.topOffset;
            int i9 = f9 > 0.0f ? (int) (f9 / this.lineHeight) : 0;
            float f10 = (-f3) % this.lineHeight;
            if (this.viewHeight == (-f3)) {
                f10 = 0.0f;
            }
            // Number of snapshot rows to append, found like i2 in the other branch and capped at
            // the snapshot's last index.
            float f11 = (this.viewHeight - f2) - this.topOffset;
            int i10 = 0;
            if (f11 > 0.0f) {
                i10 = (int) (f11 / this.lineHeight);
                if (f11 % this.lineHeight == 0.0f) {
                    i10--;
                }
            }
            if (i10 > this.savedPageLines.size() - 1) {
                i10 = this.savedPageLines.size() - 1;
            }
            // scrollOffset[0] padding rows are not in pageLines, so they are subtracted from the
            // skip count, clamped at 0.
            int i11 = this.scrollOffset[0] > i9 ? 0 : i9 - this.scrollOffset[0];
            while (true) {
                int i12 = i11;
                if (i12 >= this.pageLines.size()) {
                    break;
                }
                vector2.add((TextLine) this.pageLines.get(i12));
                if (this.linePositions.size() > 0) {
                    vector.add((Integer[]) this.linePositions.get(i12));
                }
                i11 = i12 + 1;
            }
            if (vector2.size() + i10 >= this.maxLines) {
                i10 = (this.maxLines - vector2.size()) - 1;
            }
            for (int i13 = 0; i13 <= i10; i13++) {
                // Snapshot rows are added only when both the snapshot lines and their positions
                // are non-empty.
                if (this.savedPageLines.size() > 0 && this.savedLinePositions.size() > 0) {
                    vector2.add((TextLine) this.savedPageLines.get(i13));
                    vector.add((Integer[]) this.savedLinePositions.get(i13));
                }
            }
            if (vector.size() > 0) {
                this.pageStart = ((Integer[]) vector.get(0))[0].intValue();
                this.bufferEnd = ((Integer[]) vector.get(vector.size() - 1))[1].intValue();
                this.chapterIndex = ((Integer[]) vector.get(vector.size() - 1))[2].intValue();
                if (this.chapterLengths.containsKey(Integer.valueOf(this.chapterIndex))) {
                    this.bufferLength = ((Integer[]) this.chapterLengths.get(Integer.valueOf(this.chapterIndex)))[0].intValue();
                    this.buffer = (byte[]) this.chapterBuffers.get(Integer.valueOf(this.chapterIndex));
                }
            }
            f4 = f10;
            this.pageLines = vector2;
            this.linePositions = vector;
        } else {
            resetState();
            f4 = 0.0f;
        }
        // The padding recorded by prevPage no longer applies once the window has been rebuilt.
        this.scrollOffset = new int[2];
        this.activity.readView.redrawPage();
        return f4;
    }

    /**
     * Recomputes the flag: true only in the last chapter with bufferEnd at or past bufferLength.
     */
    @Override
    public final boolean isLastPage() {
        if (this.chapterIndex >= this.activity.chapters.size() - 1 && this.bufferEnd >= this.bufferLength) {
            this.atLastPage = true;
        } else {
            this.atLastPage = false;
        }
        return this.atLastPage;
    }

    /**
     * Sets isFirstPage from position alone: chapter 0 at offset 0.
     */
    public final void updateEndFlag() {
        if (this.chapterIndex == 0 && this.pageStart == 0) {
            this.isFirstPage = true;
        } else {
            this.isFirstPage = false;
        }
    }

    /**
     * Passes layout values, book and activity to the base class, then reads the praise popup
     * status, stored as a string with default "-1", and parses it to an int.
     */
    public ChapterDownloader(int i, int i2, int i3, int i4, int i5, BookItem bookItem, TextReadActivity textReadActivity) {
        super(i, i2, i3, i4, i5, bookItem, textReadActivity);
        this.praisePopupStatus = Integer.valueOf(SettingsAccess.getString(this.activity.getDataAccess(), "SettingPraisePopupWindowStatus", "-1")).intValue();
    }
}
