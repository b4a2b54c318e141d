/*
 * A keyboard view that paints every key itself on top of the default drawing and shows a text
 * preview popup for ordinary key presses. onDraw lays a pressed or unpressed nine-patch under each
 * key, then draws either an icon for special codes or the label in an asset font, with a different
 * horizontal offset when the session manager reports the English layout. pressEvent, given a key
 * code, finds the matching key in the list cached by the last onDraw, places the popup shared
 * through MKLGRKU_Utills with showKey, and dismisses it 250 ms later. Both constructors call
 * setUpPreviewPopup, which pressEvent and dismissPreviewPopUp depend on, and setKeyBackground
 * swaps the drawables for a theme.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class MKLGRKU_LatinKeyboardView extends KeyboardView {

    static final int KEYCODE_OPTIONS = -100;
    /**
     * Added to the view's window location the first time showKey runs; both stay zero unless set
     * from outside this class.
     */
    int mPopupPreviewOffsetX;
    int mPopupPreviewOffsetY;
    Context ctx;
    public static Paint paint;
    /**
     * Refilled by every onDraw and read by pressEvent. It is null before the first draw, and
     * pressEvent's catch then absorbs the failed loop.
     */
    List<Keyboard.Key> keys = null;
    Typeface fontstyle;

    Drawable popupDrawable;

    NinePatchDrawable npdkey_unpress, npdkey_presed, npdDelete, npdSpace, npdShiftOn, npdEnter, npdHideKeyboard, npdEmoji, npd123, npdAbc;
    /**
     * onDraw sets y to the top of the cancel, enter or space key, so it ends up holding whichever
     * of those comes last in key order. showKey declares its own local x.
     */
    int x, y;
    /**
     * Built lazily on the first showKey and then reused, so a later move of the view is not
     * reflected in popup positions.
     */
    int[] mOffsetInWindow = null;
    int mPreviewOffset = 0;
    /**
     * Screen Y of this view, used to detect a popup whose top would fall above the screen.
     */
    int mWindowY;
    // Key preview backgrounds, one per theme
    int[] prevRes = {
            R.drawable.p1,
            R.drawable.p2,
            R.drawable.p3,
            R.drawable.p4,
            R.drawable.p5,
            R.drawable.p6,
            R.drawable.p7,
            R.drawable.p8,
            R.drawable.p9,
            R.drawable.p10,
            R.drawable.p11,
            R.drawable.p12,
            R.drawable.p13,
            R.drawable.p14
    };
    /**
     * Queried on every draw for the selected layout, which picks the label offset and the shift
     * casing.
     */
    MKLGRKU_SessionManager MKLGRKUSessionManager;

    /**
     * This constructor leaves popupDrawable unset, so setUpPreviewPopup gives the preview text no
     * themed background on this path.
     */
    public MKLGRKU_LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ctx = context;
        MKLGRKUSessionManager = new MKLGRKU_SessionManager(ctx);

        // Each cast throws ClassCastException if the resource is not a nine-patch image.
        npdkey_unpress = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.key_unpresed20);
        npdkey_presed = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.key_presed20);
        npdDelete = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_delete_new);
        npdSpace = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_space);
        npdShiftOn = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.btn_shift_on10);
        npdEnter = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_enter);
        npdHideKeyboard = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_keyboardhide);
        npdEmoji = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_emoji);
        npd123 = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_123);
        npdAbc = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_abc);
        setUpPreviewPopup();
    }

    public MKLGRKU_LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;

        MKLGRKUSessionManager = new MKLGRKU_SessionManager(ctx);
        // ThemePos indexes prevRes, so it must be 0 to 13 or the lookup throws before any drawable
        // is loaded.
        popupDrawable = getResources().getDrawable(prevRes[MKLGRKU_Utills.ThemePos]);

        npdkey_unpress = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.key_unpresed20);
        npdkey_presed = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.key_presed20);
        npdDelete = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_delete_new);
        npdSpace = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_space);
        npdShiftOn = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.btn_shift_on10);
        npdEnter = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_enter);
        npdHideKeyboard = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_keyboardhide);
        npdEmoji = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_emoji);
        npd123 = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_123);
        npdAbc = (NinePatchDrawable) ctx.getResources().getDrawable(R.drawable.ic_abc);
        setUpPreviewPopup();
    }

    /**
     * Returns true for every key, so the long press is treated as handled and the base class opens
     * no popup keyboard.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        switch (popupKey.codes[0]) {
            case Keyboard.KEYCODE_CANCEL:
                return true;
            default:
                return true;
        }
    }

    /**
     * The new drawables take effect on the next draw. onDraw dereferences the two key backgrounds
     * for every key and each icon whenever its code appears, so none of these may be null.
     */
    public void setKeyBackground(NinePatchDrawable npdkey_unpress, NinePatchDrawable npdkey_presed,
                                 NinePatchDrawable npdDelete, NinePatchDrawable npdSpace, NinePatchDrawable npdShiftOn,
                                 NinePatchDrawable npdEnter, NinePatchDrawable npdHideKeyboard, NinePatchDrawable npdEmoji,
                                 NinePatchDrawable npd123, NinePatchDrawable npdAbc) {
        this.npdkey_unpress = npdkey_unpress;
        this.npdkey_presed = npdkey_presed;
        this.npdDelete = npdDelete;
        this.npdSpace = npdSpace;
        this.npdShiftOn = npdShiftOn;
        this.npdEnter = npdEnter;
        this.npdHideKeyboard = npdHideKeyboard;
        this.npdEmoji = npdEmoji;
        this.npd123 = npd123;
        this.npdAbc = npdAbc;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The default key drawing happens first and everything below paints over it.
        super.onDraw(canvas);
        keys = getKeyboard().getKeys();
        // A new Paint is built each frame and stored in a static field, so every instance shares
        // the last one made.
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(45);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffffff"));

        paint.setStyle(Paint.Style.FILL);

        // The typeface is loaded from assets on each draw, indexed by CurrentFontStyle into
        // fontFromAsset.
        fontstyle = Typeface.createFromAsset(getContext().getAssets(), MKLGRKU_Utills.fontFromAsset[MKLGRKU_Utills.CurrentFontStyle]);
        paint.setTypeface(fontstyle);

        for (Keyboard.Key key : keys) {
            // The background keeps the key's size but is shifted 10 px right and down: a 100x120
            // key at (0,0) gets bounds (10,10) to (110,130).
            npdkey_unpress.setBounds(key.x + 10, key.y + 10, key.x + 10 + key.width, key.y + 10 + key.height);
            npdkey_presed.setBounds(key.x + 10, key.y + 10, key.x + 10 + key.width, key.y + 10 + key.height);
            if (key.pressed) {
                npdkey_presed.draw(canvas);
            } else {
                npdkey_unpress.draw(canvas);
            }
            // Codes 10 and 32 are the newline and space characters. The large codes are matched
            // only by which icon they get.
            switch (key.codes[0]) {
                case Keyboard.KEYCODE_DELETE:
                    npdDelete.setBounds(key.x + 10, key.y + 25, key.x + key.width + 10, key.y + key.height - 5);
                    npdDelete.draw(canvas);
                    break;

                case Keyboard.KEYCODE_CANCEL:
                    npdHideKeyboard.setBounds(key.x + 20, key.y + 25, key.x + key.width, key.y + key.height);
                    npdHideKeyboard.draw(canvas);

                    y = key.y;
                    break;

                case Keyboard.KEYCODE_SHIFT:
                    npdShiftOn.setBounds(key.x + 25, key.y + 35, key.x + key.width - 10, key.y + key.height - 20);
                    npdShiftOn.draw(canvas);
                    break;
                case 10:
                    npdEnter.setBounds(key.x + 30, key.y + 25, key.x + key.width - 15, key.y + key.height - 5);
                    npdEnter.draw(canvas);
                    y = key.y;
                    break;

                case 32:
                    // The space icon is inset unevenly. A 500x120 key at (200,300) gives bounds
                    // (275,345) to (640,405).
                    npdSpace.setBounds(key.x + 75, key.y + 45, key.x + key.width - 60, key.y + key.height - 15);
                    npdSpace.draw(canvas);
                    y = key.y;
                    break;
                case 500000:
                    npdEmoji.setBounds(key.x + 18, key.y + 20, key.x + key.width, key.y + key.height);
                    npdEmoji.draw(canvas);
                    break;

                case 1000000:
                    npd123.setBounds(key.x + 30, key.y + 40, key.x + key.width - 10, key.y + key.height - 25);
                    npd123.draw(canvas);
                    break;

                case 200000:
                    npd123.setBounds(key.x + 30, key.y + 40, key.x + key.width - 10, key.y + key.height - 20);
                    npd123.draw(canvas);
                    break;

                case 900000:
                    npdAbc.setBounds(key.x + 30, key.y + 40, key.x + key.width - 10, key.y + key.height - 23);
                    npdAbc.draw(canvas);
                    break;

                case 100000:
                    npdAbc.setBounds(key.x + 30, key.y + 40, key.x + key.width - 10, key.y + key.height - 23);
                    npdAbc.draw(canvas);
                    break;

                // These codes get only the background drawn above. pressEvent skips the same codes
                // plus the icon codes, so the two lists must change together.
                case Keyboard.KEYCODE_MODE_CHANGE:
                    break;

                case 1567:
                    break;

                case 1563:
                    break;

                case 8230:
                    break;

                case -101:
                    break;

                case 400000:
                    break;

                case 800000:
                    break;

                default:
                    // Shift state is read from the static input view of MKLGRKU_KeyboardIME, not
                    // from this view, so that field must be set before any ordinary key is drawn.
                    if (MKLGRKU_KeyboardIME.mInputView.isShifted()) {
                        if (MKLGRKUSessionManager.getSelectedKeyboard().equals("ENGLISH")) {
                            if (key.label != null) {
                                // With Align.CENTER the label is centred at key.x + width -
                                // xposEng; for a 100 px key and an xposEng of 50 that is the key's
                                // middle. ypos is the baseline offset from the key's top.
                                canvas.drawText(key.label.toString(), key.x + (key.width - (int) getResources().getDimension(R.dimen.xposEng)), key.y + (int) getResources().getDimension(R.dimen.ypos), paint);
                            } else {
                                // A key with no label must carry an icon, which is inset 24 px on
                                // every side.
                                key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                key.icon.draw(canvas);
                            }

                        } else {
                            if (key.label != null) {
                                // Only non-English layouts upper-case the label when shifted.
                                // toUpperCase uses the default locale and leaves caseless scripts
                                // such as Devanagari unchanged.
                                canvas.drawText(key.label.toString().toUpperCase(), key.x + (key.width - (int) getResources().getDimension(R.dimen.xpos)),
                                        key.y + (int) getResources().getDimension(R.dimen.ypos), paint);
                            } else {
                                key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                key.icon.draw(canvas);
                            }
                        }
                    } else {

                        if (MKLGRKUSessionManager.getSelectedKeyboard().equals("ENGLISH")) {
                            if (key.label != null) {
                                canvas.drawText(key.label.toString(), key.x + (key.width - (int) getResources().getDimension(R.dimen.xposEng)), key.y + (int) getResources().getDimension(R.dimen.ypos), paint);
                            } else {
                                key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                key.icon.draw(canvas);
                            }
                        } else {
                            if (key.label != null) {
                                canvas.drawText(key.label.toString(), key.x + (key.width - (int) getResources().getDimension(R.dimen.xpos)), key.y + (int) getResources().getDimension(R.dimen.ypos), paint);
                            } else {
                                key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                key.icon.draw(canvas);
                            }
                        }
                    }


            }
        }
    }

    /**
     * Only codes outside the special set get a preview. The delayed dismissal is posted for every
     * code, special ones included.
     */
    public void pressEvent(int i) {
        if (i == 200000 || i == Keyboard.KEYCODE_DELETE || i == Keyboard.KEYCODE_SHIFT || i == 32 || i == Keyboard.KEYCODE_CANCEL || i == 10 || i == 500000 || i == 1000000 || i == 900000 || i == 100000 || i == -101 || i == 400000 ||
                i == 800000 || i == 8230 || i == Keyboard.KEYCODE_MODE_CHANGE || i == 1567 || i == 1563) {
            // Special keys get no preview
        } else {
            try {

                // Every key with a matching first code calls showKey, so when codes repeat the
                // last match sets the popup. Any exception, such as a null list or a null label,
                // is swallowed.
                for (Keyboard.Key key : keys) {
                    if (key.codes[0] == i) {
                        showKey(MKLGRKU_Utills.previewText, key, 40, 10);
                    }
                }

            } catch (Exception e) {
            }
        }
        // Handler() binds to the calling thread's looper, so this must run on a thread with one.
        // Each press posts its own runnable, so an earlier press's runnable can close a later
        // press's popup before 250 ms have passed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dismissPreviewPopUp();
                invalidate();
            }
        }, 250);
    }

    /**
     * Dismisses only a visible popup and then redraws all keys; previewPopup must already exist.
     */
    public void dismissPreviewPopUp() {
        if (MKLGRKU_Utills.previewPopup.isShowing()) {
            MKLGRKU_Utills.previewPopup.dismiss();
            invalidateAllKeys();
        }
    }

    /**
     * The popup and its text view are static in MKLGRKU_Utills, created once and shared by every
     * instance, while each call resets their background, content, padding, font and size.
     */
    void setUpPreviewPopup() {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null == MKLGRKU_Utills.previewPopup) {
            MKLGRKU_Utills.previewPopup = new PopupWindow(ctx);
        }
        if (null == MKLGRKU_Utills.previewText) {
            MKLGRKU_Utills.previewText = (TextView) inflater.inflate(R.layout.mklgrku__key_preview, null);
        }
        // setBackground exists from Jelly Bean. Older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            MKLGRKU_Utills.previewText.setBackground(popupDrawable);
        } else {
            MKLGRKU_Utills.previewText.setBackgroundDrawable(popupDrawable);
        }
        MKLGRKU_Utills.previewText.setPadding(0, 13, 0, 0);
        MKLGRKU_Utills.previewPopup.setContentView(MKLGRKU_Utills.previewText);

        // When fs_pos is 0 the layout's own font is kept; otherwise the chosen asset font is
        // loaded and also stored in the static typeface field.
        if (MKLGRKU_ChangeFontActivity.fs_pos != 0) {
            MKLGRKU_ChangeFontActivity.typeface = Typeface.createFromAsset(getContext().getAssets(), MKLGRKU_Utills.fontFromAsset[MKLGRKU_ChangeFontActivity.fs_pos]);
            MKLGRKU_Utills.previewText.setTypeface(MKLGRKU_ChangeFontActivity.typeface);
        }

        // This height is only a start value, because showKey sets poppH before showing.
        MKLGRKU_Utills.previewPopup.setHeight(300);
        MKLGRKU_Utills.previewPopup.setBackgroundDrawable(null);
        // A non-touchable popup lets touches pass to the keyboard window beneath it.
        MKLGRKU_Utills.previewPopup.setTouchable(false);
        MKLGRKU_Utills.previewPopup.setAnimationStyle(R.style.PreviewPopupAnimation);

    }

    /**
     * The preview parameter is only measured while the text is set on the shared previewText;
     * pressEvent passes that same view.
     */
    private void showKey(TextView preview, Keyboard.Key key, int extraHeight, int extraWidth) {

        if (null == key) return;
        // A key without a label throws here, and pressEvent's catch absorbs it.
        MKLGRKU_Utills.previewText.setText(key.label.toString());


        // Theme indexes 2, 3 and 12 get white preview text; every other theme gets black.
        if (MKLGRKU_Utills.ThemePos == 2 || MKLGRKU_Utills.ThemePos == 3 || MKLGRKU_Utills.ThemePos == 12) {
            MKLGRKU_Utills.previewText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            MKLGRKU_Utills.previewText.setTextColor(Color.parseColor("#000000"));
        }


        // Unspecified measure specs yield the text view's natural size for its current text.
        preview.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The width is the larger of the measured text and the key plus padding, plus extraWidth.
        // For a 100 px key, 0 padding and extraWidth 10, this gives 110, so x = key.x - 5 centres
        // the popup over the key.
        int poppW = Math.max(preview.getMeasuredWidth(), key.width + preview.getPaddingLeft() + preview.getPaddingRight()) + extraWidth;
        // With extraHeight 40 and a 120 px key, poppH is 160, and poppY is key.y - 110 when
        // mPreviewOffset is 0.
        int poppH = key.height + extraHeight;

        int x = key.x - (poppW - key.width) / 2;

        int poppY = key.y - poppH + mPreviewOffset + 50;

        // The view's window position and screen Y are read once, and the optional offsets are
        // folded in at that time.
        if (mOffsetInWindow == null) {


            mOffsetInWindow = new int[2];
            getLocationInWindow(mOffsetInWindow);
            mOffsetInWindow[0] += mPopupPreviewOffsetX; // Offset may be zero
            mOffsetInWindow[1] += mPopupPreviewOffsetY; // Offset may be zero
            // Vertical position of this view on screen
            int[] windowLocation = new int[2];
            getLocationOnScreen(windowLocation);
            mWindowY = windowLocation[1];
        }


        int popX = x + mOffsetInWindow[0];
        int popY = poppY + mOffsetInWindow[1];

        int adjustX = popX;
        int adjustY = popY;


        // When the popup's top would fall above the screen, it moves 2.5 key widths toward the
        // middle and down by its own height. A 100 px key in the left half shifts 250 px right.
        if ((mWindowY + popY) < 0) {
            if (key.x + key.width <= getWidth() / 2) {
                adjustX += (int) (key.width * 2.5);
            } else {
                adjustX -= (int) (key.width * 2.5);
            }
            adjustY += poppH;
        }


        // A visible popup is moved in place, shifted 5 px left and 20 px up; a hidden one is sized
        // and shown 18 px up. The two paths therefore differ vertically by 2 px.
        if (MKLGRKU_Utills.previewPopup.isShowing()) {
            MKLGRKU_Utills.previewPopup.update(adjustX - 5, adjustY - 20, poppW, poppH);
        } else {
            MKLGRKU_Utills.previewPopup.setWidth(poppW);
            MKLGRKU_Utills.previewPopup.setHeight(poppH);

            // No gravity places the popup at the given coordinates relative to the window.
            MKLGRKU_Utills.previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, adjustX, adjustY - 18);

        }
    }

}
