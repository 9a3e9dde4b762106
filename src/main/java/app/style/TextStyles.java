/*
 * Plain holder of styling for four text roles (title, subtitle, body and caption) plus one panel
 * background, kept in public mutable fields with no behavior of its own.
 */
package app.style;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public final class TextStyles {

  /**
   * Boxed, so a color that is never set stays null.
   */
  public Integer titleColor;
  public ColorDrawable titleBackground;
  public Integer subtitleColor;
  public ColorDrawable subtitleBackground;
  public Integer bodyColor;
  public ColorDrawable bodyBackground;
  public Integer captionColor;
  public ColorDrawable captionBackground;

  public float titleSize;
  public Typeface titleFont;
  public float subtitleSize;
  public Typeface subtitleFont;
  public float bodySize;
  public Typeface bodyFont;
  public float captionSize;
  public Typeface captionFont;

  public ColorDrawable panelBackground;
}
