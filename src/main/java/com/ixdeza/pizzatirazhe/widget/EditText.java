/*
 * Wraps a material text field whose inner mInputView does the real editing, and checks every edit
 * through a TextValidator attached in init. beforeTextChanged saves the current text,
 * onTextChanged marks a change and resizes the font for the hint, and afterTextChanged checks line
 * count, length and numeric range against the limits set by the setters. A failed check restores
 * the saved text; a passing edit is reformatted with thousands separators when they are enabled.
 * getText returns the text with English digits and, when separators are on, with them stripped, so
 * numeric reads see plain digits.
 */
package com.ixdeza.pizzatirazhe.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class EditText extends com.rey.material.widget.EditText {
    /**
     * Grouping character of the English locale's number format, which getText removes.
     */
    public static final char THOUSANDS_SEPARATOR = ((DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH))
            .getDecimalFormatSymbols().getGroupingSeparator();
    TextValidator textValidator;
    /**
     * Upper bound on line count checked after each edit; 0 turns the check off because
     * afterTextChanged tests maxLines > 0.
     */
    private int maxLines = 1;
    /**
     * Length limit; 0 also disables it, since the check requires maxChar > 0.
     */
    private int maxChar = Integer.MAX_VALUE;
    /**
     * Minimum visible lines of the inner view; afterTextChanged grows the inner view past it while
     * text wraps, without changing this field.
     */
    private int lines = 1;
    /**
     * Bounds used only when the input type is exactly TYPE_CLASS_NUMBER.
     */
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;
    private boolean thousandSeparators = false;
    private boolean increaseHintSize = false;

    public EditText(Context context) {
        super(context);
    }

    public android.widget.EditText getInputView() {
        return mInputView;
    }

    public int getLines() {
        return lines;
    }

    public int getMaxChar() {
        return maxChar;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Each call builds a new Editable from the converted text, so changes made to the returned
     * object never reach the field.
     */
    @Override
    public Editable getText() {
        // Strip both the English and the Arabic thousands separators
        if (thousandSeparators)
            return Editable.Factory.getInstance()
                    .newEditable(AppHelper.toEnglishDigits(super.getText()).toString()
                            .replaceAll(String.valueOf(THOUSANDS_SEPARATOR), "").replaceAll("\u066c", ""));
        return Editable.Factory.getInstance().newEditable(AppHelper.toEnglishDigits(super.getText()));
    }


    public void setIncreaseHintSize(boolean increaseHintSize) {
        this.increaseHintSize = increaseHintSize;
        // Enabling posts a ShowHintTask one second later; disabling posts nothing and does not
        // cancel an earlier post.
        if (increaseHintSize)
            postDelayed(new ShowHintTask(this), 1000);
    }

    @Override
    public void setLines(int lines) {
        // Zero is rejected here, unlike setMaxChar and setMaxLines, which accept 0.
        if (lines <= 0)
            throw new InvalidParameterException("lines should be mor than 0");
        this.lines = lines;
        mInputView.setLines(lines);
    }

    public void setMaxChar(int maxChar) {
        if (maxChar < 0)
            throw new InvalidParameterException("maxChar should equal or be mor than 0");
        this.maxChar = maxChar;
    }

    @Override
    public void setMaxLines(int maxLines) {
        if (maxLines < 0)
            throw new InvalidParameterException("maxLine should be equal or mor than 0");

        // The superclass receives every value, including 0; a value of 1 then goes through
        // setSingleLine, which also resets lines to 1.
        super.setMaxLines(maxLines);
        if (maxLines == 1) {
            setSingleLine();
            return;
        }
        // Reached only for values other than 1, so a stored 0 switches off the line check in the
        // validator.
        this.maxLines = maxLines;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        lines = 1;
        maxLines = 1;
    }

    public void setThousandSeparators(boolean thousandSeparators) {
        this.thousandSeparators = thousandSeparators;
    }

    public void setLimits(int maxLines, int minLines, int maxLength) {
        // Order matters: setMaxLines(1) goes through setSingleLine and resets lines to 1, so
        // setLines runs afterwards to keep the requested minimum.
        setMaxLines(maxLines);
        setLines(minLines);
        setMaxChar(maxLength);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.init(context, attrs, defStyleAttr, defStyleRes);
        textValidator = new TextValidator();
        // The validator is attached to the inner field mInputView, so it sees every edit made
        // through the inner view.
        mInputView.addTextChangedListener(textValidator);
        setOnClickListener(new EditTextClickListener(this));
    }

    public void setSingleLine(int maxLength) {
        super.setSingleLine();
        lines = 1;
        maxLines = 1;
        setMaxChar(maxLength);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Touches only the inner view; lines and maxLines keep their old values, so the validator
     * still enforces them.
     */
    public void setSingleLine(boolean singleLine) {
        mInputView.setSingleLine(singleLine);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private class TextValidator implements TextWatcher {
        boolean changePending = true;
        private String oldText;
        private int lastStart = 0;
        /**
         * Tracks whether the large empty-field font is applied, so the switch to the small font
         * happens once each time the field goes from empty to non-empty.
         */
        private boolean hintShrunk = true;

        @Override
        public void afterTextChanged(Editable s) {
            // changePending is set only by onTextChanged, so a callback without a preceding text
            // change is ignored.
            if (!changePending)
                return;
            changePending = false;
            boolean passedValidation = true;
            // Detached while this method calls setText, so restoring or reformatting does not
            // start validation again; it is reattached at the end.
            mInputView.removeTextChangedListener(this);
            String newText = s.toString();
            AppLogger.info("oldText", "" + oldText);
            AppLogger.info("getText", "" + mInputView.getText());
            AppLogger.info("newText", "" + newText);

            // Too many lines restores the text saved in beforeTextChanged and puts the caret at
            // its end; otherwise extra wrapped lines only enlarge the inner view.
            if ((maxLines > 0) && mInputView.getLineCount() > maxLines) {
                mInputView.setText(oldText);
                mInputView.setSelection(oldText.length());
                passedValidation = false;
            }
            else if (mInputView.getLineCount() > lines) {
                mInputView.setLines(mInputView.getLineCount());
                AppLogger.info("getLineCount", mInputView.getLineCount() + " ");
            }

            // Length is checked on newText, the edited text, even when the line check has already
            // restored the old text.
            if ((maxChar > 0) && newText.length() > maxChar) {
                mInputView.setText(oldText);
                mInputView.setSelection(oldText.length());
                passedValidation = false;
                AppLogger.info("newText.length() > maxChar", "true");
            }

            AppLogger.info("Type:", getInputType() + ": maxValue:" + maxValue);
            // Empty or non-numeric input makes Long.valueOf throw; it is ignored, so such text is
            // accepted. It is read through getText(), without thousands separators. A value below
            // minValue is rejected only when it is 0 or no further digit fits under maxValue, so a
            // number can be typed digit by digit. Example: with minValue 1, typing "0" is rejected and
            // the old text restored.
            if (getInputType() == InputType.TYPE_CLASS_NUMBER) {
                try {
                    long value = Long.valueOf(getText().toString());
                    AppLogger.info("Type:", getInputType() + ": maxValue:" + maxValue + " _ value:" + value);
                    // Example with minValue 10 and maxValue 500: "7" stays because 70 still fits,
                    // but with maxValue 50 "7" is restored because 70 exceeds it; "501" is
                    // restored in both cases.
                    if (value > maxValue || (value < minValue && (value == 0 || value * 10 > maxValue))) {
                        mInputView.setText(oldText);
                        mInputView.setSelection(oldText.length());
                        passedValidation = false;
                        AppLogger.info("TYPE_CLASS_NUMBER", "true");
                    }
                } catch (Exception ignored) {
                }
            }
            // Formatting runs only when every check passed, and the caret then goes to the end of
            // the formatted text.
            if (passedValidation && thousandSeparators) {
                newText = AppHelper.formatPrice(newText);
                mInputView.setText(newText);
                mInputView.setSelection(newText.length());

            }
            mInputView.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saved before each change as the text to restore if afterTextChanged rejects the
            // edit.
            oldText = s.toString();
            lastStart = start;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppLogger.info("onTextChanged", "" + s);
            changePending = true;
            if (increaseHintSize) {
                // Empty text shows the hint, drawn at 18sp bold; the first typed character
                // switches to 14sp normal.
                if (s.length() == 0) {
                    hintShrunk = true;
                    mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    mInputView.setTypeface(mInputView.getTypeface(), Typeface.BOLD);
                } else if (hintShrunk) {
                    hintShrunk = false;
                    mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    mInputView.setTypeface(mInputView.getTypeface(), Typeface.NORMAL);

                }
            }


        }
    }
}
