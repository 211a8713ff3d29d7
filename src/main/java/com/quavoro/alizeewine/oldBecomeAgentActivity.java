package com.quavoro.alizeewine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.ui.TitleBar;

/**
 * Screen with the title bar over the agent-code layout. Only the back button has a listener attached here.
 */
public class oldBecomeAgentActivity extends RootActivity implements View.OnClickListener {
	TitleBar tbBar;
	oldBecomeAgentActivity me;
	RelativeLayout rl_feedback = null;
	RelativeLayout rl_guide = null;
	RelativeLayout rl_upgrade = null;
	RelativeLayout rl_about = null;
	Button btn_logout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_becomereseller);
		me = this;
		tbBar = new TitleBar(this);
		tbBar.setTitle("成为代理商");
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		
		// activity_becomereseller has none of these ids, so the fields stay null; nor does this class
		// register them with setOnClickListener, so onClick below receives no clicks from them.
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_guide = (RelativeLayout) findViewById(R.id.rl_guide);
		rl_upgrade = (RelativeLayout) findViewById(R.id.rl_upgrade);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		

	}

	@Override
	public void onClick(View v) {
		if (v == rl_feedback) {		
		} else if (v == rl_guide) {
		} else if (v == rl_upgrade) {
		} else if (v == rl_about) {
			
		}
	}
}
