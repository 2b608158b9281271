/*
 * Holds the search bar's hint, input and submit views for the bookshelf manager that created it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

final class SearchBarHolder
{
	final BookShelfManager owner;
	
	SearchBarHolder(BookShelfManager own)
    {
      super();
      this.owner = own;
    }
	
    TextView hintText;
    EditText inputText;
    Button submitButton;
}
