/*
 * Builds a labelled text-field row whose behaviour is set from XML attributes: a label, a password
 * input type, and a mode that hides the editable field behind a read-only select text. When text
 * watching is on, a clear button beside the field shows whenever the field has text, and it is
 * hidden when the field loses focus. Tapping the button empties the field. When watching is off,
 * focusing the field moves the cursor to the end instead. The constructor fixes bindWatch before
 * onFinishInflate uses it to choose which listeners to attach.
 */
package com.yt.payee.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yt.payee.R;

/** 自定义一个编辑输入框*/
public class SettingEditInputItemView extends LinearLayout{
	private EditText inputeText;
	private TextView selectText;
	private ImageButton clearBtn;
	/**
	 * True unless the bindWatch attribute is present; read in onFinishInflate to pick the
	 * listeners.
	 */
	private boolean bindWatch =true;
	
	public SettingEditInputItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.setting_edit_input_item,
				this, true);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.settingInputItem);
		int attributeCount = typedArray.getIndexCount();
		// Only attributes present in XML are visited. For isPassword, bindWatch and editable,
		// presence alone counts and the values are never read, so isPassword set to false still
		// masks the input.
		for (int i = 0; i < attributeCount; i++) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
			case R.styleable.settingInputItem_lableName:
				TextView inputLable = (TextView) findViewById(R.id.inputLable);
				inputLable.setText(typedArray
						.getString(attr));
				break;
			case R.styleable.settingInputItem_isPassword:
				getInputTextView().setInputType(
						InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			case R.styleable.settingInputItem_bindWatch:
				// There is no break here, so bindWatch falls through into editable.
				bindWatch = false;
			// Either case swaps the editable field for the select text.
			case R.styleable.settingInputItem_editable:
				getInputTextView().setVisibility(View.GONE);
				getSelectTextView().setVisibility(View.VISIBLE);
			}
		}
		typedArray.recycle();
	}

	public SettingEditInputItemView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		clearBtn = (ImageButton) findViewById(R.id.clearBtn);
		clearBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the watcher is bound, clearing fires it, which hides the button again.
				getInputTextView().setText("");
			}
		});
		// Without the watcher, the clear button's visibility is never changed here and keeps its
		// layout default.
		if (bindWatch) {
			getInputTextView().addTextChangedListener(m_txtWatcher);
			getInputTextView().setOnFocusChangeListener(
					new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View view, boolean focus) {
							if (focus) {
								// On gaining focus the button reflects the current text, so an
								// empty field hides it; losing focus always hides it.
								if (TextUtils.isEmpty(getInputContent()))
									clearBtn.setVisibility(View.GONE);
								else
									clearBtn.setVisibility(View.VISIBLE);
							} else {
								clearBtn.setVisibility(View.GONE);
							}
						}
					});
		} else {
			getInputTextView().setOnFocusChangeListener(
					new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View view, boolean focus) {
							if (focus) {
								// Places the cursor after the existing text, for example at 5 for
								// a five-character value.
								getInputTextView().setSelection(
										getInputContent().length());
							}
						}
					});
		}
		super.onFinishInflate();
	}
	
	/** 获取输入框视图对象 */
	public EditText getInputTextView() {
		// The lookup is cached after the first call, which lets the constructor use it before
		// onFinishInflate runs.
		if (inputeText == null)
			inputeText = (EditText) findViewById(R.id.inputText);
		return inputeText;
	}
	
	/** 获取选择框内容视图对象  */
	public TextView getSelectTextView() {
		if (selectText == null)
			selectText = (TextView) findViewById(R.id.selectText);
		return selectText;
	}
	
	/**获取输入框内容*/
	public String getInputContent(){
		return getInputTextView().getText().toString();
	}
	
	/** 设置选择框内容*/
	public void setSelectText(String input){
		// Null or empty input is ignored, so these setters cannot clear a field; the clear button
		// does that.
		if(!TextUtils.isEmpty(input)){
			getSelectTextView().setText(input);
		}
	}
	
	/** 设置输入框内容*/
	public void setInputText(String input){
		if(!TextUtils.isEmpty(input)){
			getInputTextView().setText(input);
			// Moves the cursor to the end of the new text.
			getInputTextView().setSelection(input.length());
		}
	}
	
	

	/**输入监听*/
	private TextWatcher m_txtWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the button for any non-empty text, whatever the focus.
			if (s.length() > 0)
				clearBtn.setVisibility(View.VISIBLE);
			else
				clearBtn.setVisibility(View.GONE);
		}
	};

}
