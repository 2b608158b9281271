package com.jaltelio.QDReader.ui.v3;

/**
 * Shown when reading reaches the end of a store book (extras QDBookId, BookId): the book's detail
 * page with its related, same-author and similar books.
 */
public class ShowBookLastPageActivity extends ShowBookActivity {
}
