/*
 * A labelled settings row whose children come from the setting_input_item layout; the constructor
 * inflates them and applies any settingInputItem XML attributes, and onFinishInflate then wires a
 * clear button that empties the edit field. If bindWatch is still true at that point, a text
 * watcher shows the button whenever the field holds text, and a focus listener hides it on focus
 * loss. The constructor must run first, because it may turn bindWatch off. Callers read and fill
 * the edit field and the select text through the getters and setters.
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

public class SettingInputItemView extends LinearLayout{
	/**
	 * Set false only by the bindWatch attribute in the constructor, and read once in
	 * onFinishInflate to decide whether the listeners are attached.
	 */
	private boolean bindWatch = true;
	private EditText inputeText;
	private TextView selectText;
	private ImageButton clearBtn;
	private TextWatcher m_txtWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			if (s.length() > 0)
			{
				clearBtn.setVisibility(View.VISIBLE);
			} else
			{
				clearBtn.setVisibility(View.GONE);
			}
		}
	};
	public SettingInputItemView(Context context)
	{
		this(context,null);
	}

	public SettingInputItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.setting_input_item, this,true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.settingInputItem);
		// getIndexCount covers only the attributes actually given in XML, so any attribute left
		// out keeps the layout's default.
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			   case R.styleable.settingInputItem_lableName:
					TextView tvLable= (TextView)findViewById(R.id.inputLable);
					tvLable.setText(a.getString(attr));
					break;
			   case R.styleable.settingInputItem_isPassword:
				   getInputTextView().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					break;
			   case R.styleable.settingInputItem_bindWatch:
				   // The attribute's presence alone triggers this, whatever value it carries; the
				   // same holds for editable below.
				   bindWatch = false;
				   // falls through: also swap the input for the select text
			   case R.styleable.settingInputItem_editable:
				   getInputTextView().setVisibility(View.GONE);
				   getSelectTextView().setVisibility(View.VISIBLE);
				   break;
			   case R.styleable.settingInputItem_inputHint:
					// The same hint goes to both views, so whichever one is visible shows it.
					getInputTextView().setHint(a.getString(attr));
					getSelectTextView().setHint(a.getString(attr));
					break;
				default:
					break;
			}
		}
		// The TypedArray is returned to the system here, so no attribute may be read after this
		// line.
		a.recycle();
	}

	
	@Override
	protected void onFinishInflate() 
	{
		
		// The listeners below use clearBtn, and they are only attached after this lookup.
		clearBtn = (ImageButton)findViewById(R.id.clearBtn);
		clearBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getInputTextView().setText("");
			}
		});
		if(bindWatch){
			getInputTextView().addTextChangedListener(m_txtWatcher);
			getInputTextView().setOnFocusChangeListener(new OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					// On gaining focus the button reflects the current content; on losing focus it
					// is always hidden.
					if(hasFocus){
						if(TextUtils.isEmpty(getInputContent())){
							clearBtn.setVisibility(View.GONE);
						}else{
							clearBtn.setVisibility(View.VISIBLE);
						}
					}else{
						clearBtn.setVisibility(View.GONE);
					}
				}
			});
		}
		super.onFinishInflate();
	}


	/**
	 * Looks the child up once and caches it; the constructor can call this because its inflate has
	 * already added the children.
	 */
	public EditText getInputTextView(){
		if(inputeText==null){
			inputeText= (EditText) findViewById(R.id.inputText);
		}
		return inputeText;
		
	}
	public TextView getSelectTextView(){
		if(selectText==null){
			selectText= (TextView) findViewById(R.id.selectText);
		}
		return selectText;
		
	}
	public String getInputContent(){
		return getInputTextView().getText().toString();
	}
	
	public void setSelectText(String text){
		// Null or empty text is ignored, so the previous text stays and these setters cannot clear
		// a view.
		if(!TextUtils.isEmpty(text)){
			getSelectTextView().setText(text);
		}
	}
	public void setInputText(String text){
		if(!TextUtils.isEmpty(text)){
			getInputTextView().setText(text);
			getInputTextView().setSelection(text.length());//定位光标
		}
	}
}
