/*
 * Shows a numeric on-screen keyboard panel and turns its key events into digit, delete, other-key
 * and finish callbacks on one optional listener. Each constructor calls initView, which inflates
 * layout_keyboard into this view, builds the Keyboard from custom_keyboard and wires the finish
 * button and the key-action listener. Key codes arrive through keyboardActionListener.onKey. The
 * finish button hides the panel and then reports onFinish. When no listener is set, key presses
 * and finish taps are dropped.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;

@NBSInstrumented
public class SecurityKeyboardView extends RelativeLayout implements View.OnClickListener{

    /**
     * Only click source this view handles; a tap hides the whole panel.
     */
    private Button finishButton;

    private KeyboardView keyboardView;

    private Keyboard keyboard;

    /**
     * May be null; every callback site checks it first, so events while unset are lost, not
     * queued.
     */
    private OnKeyPressedListener keyPressedListener;




    public OnKeyPressedListener getOnKeyPressedListener() {
        return keyPressedListener;
    }

    public void setOnKeyPressedListener(OnKeyPressedListener keyPressedListener) {
        this.keyPressedListener = keyPressedListener;
    }

    /**
     * Every constructor calls initView, so the child views and keyboard exist as soon as
     * construction returns.
     */
    public SecurityKeyboardView(Context context) {
        super(context);
        initView();
    }

    public SecurityKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SecurityKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }



    /**
     * Called by the constructors. A second call would inflate another copy of the layout into this
     * view, and findViewById would keep returning the first copy's children.
     */
    public void initView(){
        inflate(getContext(), R.layout.layout_keyboard,this);

        finishButton = (Button) findViewById(R.id.finish);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        // The key codes defined in custom_keyboard are what onKey receives as primaryCode.
        keyboard = new Keyboard(getContext(), R.xml.custom_keyboard);

        finishButton.setOnClickListener(this);



        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        // With preview off, no popup with the pressed key's label appears.
        keyboardView.setPreviewEnabled(false);
        // keyboardActionListener is a field initializer, which runs after super() and before the
        // constructor body calls initView, so it is non-null here.
        keyboardView.setOnKeyboardActionListener(keyboardActionListener);

        // consume all touches so they don't reach the views underneath
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });




    }

    /**
     * Only onKey does anything. Press, release, text and swipe events are accepted and ignored.
     */
    private KeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if(keyPressedListener != null){
                // Codes 0 through 9 map straight to a digit, so the key codes in custom_keyboard
                // must equal the digit they show; -3 is custom_keyboard's backspace key. Any other code,
                // including negative special keys, is reported as onOtherKeyPressed.
                if(primaryCode < 10 && primaryCode >= 0){
                    // For example, a key with code 7 calls onDigitPressed(7).
                    keyPressedListener.onDigitPressed(primaryCode);
                }else if(primaryCode == -3){
                    keyPressedListener.onDelete();
                }else{
                    keyPressedListener.onOtherKeyPressed();
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };


    @Override
    @Instrumented
    public void onClick(View v) {
        // The enter and exit tracing calls bracket the handler body, so the exit call stays last.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.finish:
                // The panel is set GONE before onFinish runs, so the listener can make it visible
                // again.
                setVisibility(GONE);
                if(keyPressedListener != null){
                    keyPressedListener.onFinish();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Callbacks for digit keys, the delete key, every other key, and the finish button.
     */
    public static interface OnKeyPressedListener{
        public void onDigitPressed(int digit);

        public void onDelete();

        public void onOtherKeyPressed();

        public void onFinish();
    }
}
