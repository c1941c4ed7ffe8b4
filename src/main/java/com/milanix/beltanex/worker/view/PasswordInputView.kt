/*
 * Password input field built as a composite view: it inflates a layout holding an EditText, a
 * clear button and a visibility toggle into a horizontal LinearLayout, then wires listeners so the
 * clear button follows focus and content and the toggle swaps the text transformation. The XML
 * constructor calls initViews first, so the child views exist before the pwdHint and pwdTextSize
 * attributes are applied. Callers read or replace the text through inputPwdText and can attach
 * more watchers with addTextWatcher.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.dradevio.ui.R

class PasswordInputView : LinearLayout {
    /**
     * All three child views are looked up in initViews, and every !! on them depends on
     * view_pwd_input containing these ids.
     */
    private var editText: EditText? = null

    private var clearButton: ImageView? = null

    private var visibilityButton: ImageView? = null

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        initViews()
        // With null attrs the field keeps the hint and text size from the layout, and no
        // TypedArray is obtained or recycled.
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(
                    attrs,
                    R.styleable.PasswordInputView,
                )
            val hint = typedArray.getString(R.styleable.PasswordInputView_pwdHint)
            editText!!.hint = hint

            // getDimension returns pixels, so the fallback is the content_18sp dimension in pixels
            // too, and the size is applied with COMPLEX_UNIT_PX; for example, 18sp at a scaled
            // density of 2 becomes 36px.
            val textSize =
                typedArray.getDimension(
                    R.styleable.PasswordInputView_pwdTextSize,
                    resources
                        .getDimensionPixelSize(
                            R.dimen.content_18sp,
                        ).toFloat(),
                )
            editText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            typedArray.recycle()
        }
    }

    private fun initViews() {
        // Inflating with this as root attaches the children to this view, so the findViewById
        // calls below search its own subtree.
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_pwd_input, this)
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER_VERTICAL
        editText = findViewById<EditText>(R.id.et_pwd)

        clearButton = findViewById<ImageView>(R.id.iv_clean_pwd)
        visibilityButton = findViewById<ImageView>(R.id.iv_pwd_visibility)
        setupListeners()
        // Runs once so the clear button starts hidden, because a new field has neither focus nor
        // text.
        updateClearButton()
    }

    /**
     * The clear button is enabled and visible only while the field has focus and holds text;
     * otherwise GONE hides it and frees its space.
     */
    private fun updateClearButton() {
        val text = editText!!.text.toString()
        if (editText!!.hasFocus() && !TextUtils.isEmpty(text)) {
            clearButton!!.setEnabled(true)
            clearButton!!.setVisibility(VISIBLE)
        } else {
            clearButton!!.setEnabled(false)
            clearButton!!.setVisibility(GONE)
        }
    }

    private fun updateVisibilityButton() {
        if (editText != null) {
            val text = editText!!.text.toString()
            if (!editText!!.hasFocus() && TextUtils.isEmpty(text)) {
                visibilityButton!!.setEnabled(false)
                visibilityButton!!.setVisibility(INVISIBLE)
            } else {
                visibilityButton!!.setEnabled(true)
                visibilityButton!!.setVisibility(VISIBLE)
            }
        }
    }

    private fun setupListeners() {
        //密码输入框的焦点变化监听
        editText!!.setOnFocusChangeListener { v, hasFocus -> updateClearButton() }
        // afterTextChanged refreshes the clear button on every edit, including text set through
        // inputPwdText or the clear button.
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                updateClearButton()
            }
        })
        clearButton!!.setOnClickListener {
            editText?.setText(null)
            updateClearButton()
        }
        visibilityButton!!.setOnClickListener {
            // isSelected stores the current mode, with false meaning masked, so the first tap
            // passes true to show the text and then flips the flag to match.
            val visibility = visibilityButton!!.isSelected
            setPwdVisibility(!visibility)
            visibilityButton!!.isSelected = !visibility
        }
    }

    /**
     * 设置密码是否可见
     *
     * @param visibility true==密码可见
     */
    private fun setPwdVisibility(visibility: Boolean) {
        if (visibility) {
            //密码可见
            editText!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            //密码不可见
            editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        //设置光标位置
        editText!!.setSelection(editText!!.text.length)
    }

    /**
     * Watchers added here run alongside the internal one that drives the clear button.
     */
    fun addTextWatcher(watcher: TextWatcher?) {
        editText!!.addTextChangedListener(watcher)
    }

    /**
     * 获取、设置密码文本
     */
    var inputPwdText: String?
        get() = editText!!.text.toString()
        set(txt) {
            // Setting null clears the field; the getter never returns null because it converts the
            // Editable with toString.
            editText!!.setText(txt)
        }
}
