package com.jaltelio.QDReader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Picks a colour from a palette of hues (columns) in pale-light to strong-dark shades (rows), plus
 * greys.
 * The colour the dialog opens with is framed; a tap reports the colour and closes the dialog.
 */
public class ColorPickerDialog extends Dialog
{
  static final int COLUMNS = 8;
  static final float[] VALUES = { 1.0F, 0.8F, 0.6F, 0.4F };
  static final float[] SATURATIONS = { 0.25F, 0.5F, 0.75F, 1.0F };

  final ColorChangeListener listener;
  final int initialColor;

  public ColorPickerDialog(Context context, ColorChangeListener listener, int initialColor)
  {
    super(context);
    this.listener = listener;
    this.initialColor = initialColor;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    float density = getContext().getResources().getDisplayMetrics().density;
    int size = (int)(32.0F * density);
    LinearLayout rows = new LinearLayout(getContext());
    rows.setOrientation(LinearLayout.VERTICAL);
    for (int r = 0; r <= SATURATIONS.length; r++)
    {
      LinearLayout row = new LinearLayout(getContext());
      for (int c = 0; c < COLUMNS; c++)
      {
        int color = colorAt(r, c);
        View swatch = new View(getContext());
        swatch.setBackgroundColor(color);
        swatch.setOnClickListener(new SwatchClickListener(this, color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        int margin = color == this.initialColor ? (int)(4.0F * density) : (int)density;
        params.setMargins(margin, margin, margin, margin);
        row.addView(swatch, params);
      }
      rows.addView(row);
    }
    setContentView(rows);
  }

  /**
   * Row SATURATIONS.length holds greys from white to black; row r holds the hues of the columns
   * at saturation SATURATIONS[r] and brightness VALUES[r].
   */
  static int colorAt(int row, int column)
  {
    if (row == SATURATIONS.length)
    {
      int grey = 255 - column * 255 / (COLUMNS - 1);
      return Color.rgb(grey, grey, grey);
    }
    float hue = 360.0F * column / COLUMNS;
    return Color.HSVToColor(new float[] { hue, SATURATIONS[row], VALUES[row] });
  }

  static final class SwatchClickListener implements View.OnClickListener
  {
    final ColorPickerDialog dialog;
    final int color;

    SwatchClickListener(ColorPickerDialog dialog, int color)
    {
      this.dialog = dialog;
      this.color = color;
    }

    @Override
    public final void onClick(View view)
    {
      this.dialog.listener.onColorChanged(this.color);
      this.dialog.dismiss();
    }
  }
}
