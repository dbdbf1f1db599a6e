/*
 * Shows the home page inside a view pager that has just one page. initView inflates the layout and
 * finds the pager and the message-mark view. initData must run after it, because it builds a
 * HomePager around that mark, sets the adapter, loads the page once and adds a listener that
 * reloads whichever page is selected. The adapter adds the home page's own root view to the pager
 * instead of inflating a new one. willShow reloads the page at the position the listener last
 * recorded.
 */
package com.example.jx_app.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jx_app.R;
import com.example.jx_app.base.BaseFragment;
import com.example.jx_app.base.BasePager;
import com.example.jx_app.custom_view.NoScrollViewPager;
import com.example.jx_app.impl.HomePager;

import java.util.ArrayList;

public class ContentFragment extends BaseFragment {

	private NoScrollViewPager mViewPager;
	private ArrayList<BasePager> mPagers;
	public BasePager page;
	public RadioGroup rgGroup;
	public RelativeLayout rl_root;
	/**
	 * Index into mPagers, set by onPageSelected and read by willShow; it stays 0 until a page
	 * change is reported.
	 */
	public int pagePosition = 0;
	private static int TIME_START = 1500;
	private RadioButton homeTab;
	private RadioButton mineTab;
	private RadioButton serviceTab;
	public TextView msgMark;
	private RadioButton cardTab;
	public ImageView imageView;

	private RelativeLayout feedbackRel;
	private ImageView feedbackImg;

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_content, null);
		mViewPager = view.findViewById(R.id.vp_content);
		msgMark = view.findViewById(R.id.msg_mark);
		return view;
	}

	@Override
	public void initData() {
		mPagers = new ArrayList<BasePager>();			
		page = new HomePager(mActivity, msgMark);
		mPagers.add(page);
		// The adapter reads page.mRootView, so page must be assigned before the pager asks it for
		// items.
		mViewPager.setAdapter(new ContentAdapter());
		
		page.initData();
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				pagePosition = position;
				// Each selection reloads that page's data, not only the first selection.
				mPagers.get(position).initData();
			}

		});
	}

	class ContentAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count is fixed at 1, so position is always 0 and onPageSelected can only index
			// the single home page.
			return 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Whatever the position, the view added is the shared page's root view.
			View mRootView = page.mRootView;
			container.addView(mRootView);
			return mRootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public void willShow() {
		// Depends on initData having filled mPagers; before that the list is null.
		mPagers.get(pagePosition).initData();
	}
}
