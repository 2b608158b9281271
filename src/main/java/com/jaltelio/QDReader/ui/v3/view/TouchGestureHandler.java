package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.MotionEvent;

import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;

/**
 * 触摸手势处理器
 * 处理阅读页面的触摸交互
 * 包括：
 * 1. 翻页已开始或处于最后一页状态时忽略
 * 2. 章节已到末尾时点击屏幕右侧三分之一，打开书籍末页或提示已是最后一页
 * 3. 否则准备上一页/下一页并开始翻页
 */
final class TouchGestureHandler implements GestureCallback {
    TouchGestureHandler(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Touches are ignored while hasTouched is set or while the chapter page is in last-page
        // state. hasTouched is set below once a flip starts.
        if (owner.hasTouched || owner.chapterPage.atLastPage) {
            return false;
        } else if (event.getX() > (owner.viewWidth / 3 * 2) && owner.chapterPage.isLastPage()) {
            // Book ids outside 1 to 49,999,999 get a toast instead of the last-page screen.
            if (owner.activity.book.qdBookId <= 0 || owner.activity.book.qdBookId >= 50000000) {
                owner.activity.toaster.show(owner.activity, "\u5F53\u524D\u5DF2\u7ECF\u662F\u6700\u540E\u4E00\u9875", 0);
                handled = false;
            } else {
                Intent intent = new Intent(owner.activity, ShowBookLastPageActivity.class);
                intent.putExtra("QDBookId", owner.activity.book.qdBookId);
                intent.putExtra("BookId", owner.activity.book.bookId);
                owner.activity.startActivity(intent);
                // Reading is finished after the last-page activity has been started.
                owner.closeReader();
                handled = false;
            }
        } else {
            owner.pageView.setStartPoint(event.getX(), event.getY());
            owner.pageView.setTouchPoint(event.getX(), event.getY());
            owner.pageView.onDown(event);
            // Nothing in this method clears hasTouched, so the early returns below leave it set.
            owner.hasTouched = true;
            owner.pageView.canFlip = true;
            // isInTopHalf picks the direction: flipDirection 2 is forward and 1 is backward, as in
            // the page view's own touch router. If there is no content that way, it returns true
            // and skips the redraw.
            if (!owner.pageView.isInTopHalf()) {
                boolean hasNext = false;
                try {
                    hasNext = owner.chapterPage.nextPage();
                    owner.flipDirection = 2;
                    if (!hasNext) {
                        return true;
                    }
                } catch (Exception e) {
                    // If hasNext throws, the error is logged and the page is still drawn.
                    e.printStackTrace();
                }
                owner.chapterPage.setContent(owner.nextCanvas);
            } else {
                boolean hasPrev = false;
                try {
                    hasPrev = owner.chapterPage.prevPage();
                    owner.flipDirection = 1;
                    if (!hasPrev) {
                        return true;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                owner.chapterPage.setContent(owner.nextCanvas);
            }
            ReadPageView.setFlipPending(owner);
            owner.pageView.onFlipEnd();
            owner.pageView.setBitmaps(owner.pageBitmap, owner.nextPageBitmap);
            handled = false;
        }
        return handled;
    }

    final ReadPageView owner;
}
