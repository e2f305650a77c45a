package renvetro.mark.mycreation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Serves four fixed tabs; getItem only builds fragments for positions 0 to 3, so getCount must not
 * exceed four.
 */
public class markTabPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[]; // This will Store the Titles of the Tabs which are
							// Going to be passed when Tabscontainer is created
	int NumbOfTabs; // Store the number of tabs, this will also be passed when
					// the tabs are created
	Context mContext;
	ImageLoader imgLoader;

	/**
	 * This constructor leaves Titles null, so getPageTitle throws and getCount returns zero until
	 * they are set.
	 */
	public markTabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public markTabPagerAdapter(FragmentManager fm, CharSequence mTitles[],
			int mNumbOfTabs) {

		super(fm);

		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabs;

	}

	/**
	 * Context and ImageLoader are handed to every tab fragment; the other constructors leave them
	 * null.
	 */
	public markTabPagerAdapter(FragmentManager fm, CharSequence mTitles[],
			int mNumbOfTabs, Context context, ImageLoader imgLoader) {

		super(fm);

		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabs;
		this.mContext = context;
		this.imgLoader = imgLoader;

	}

	// This method return the fragment for the every position in the View Pager
	@Override
	public Fragment getItem(int position) {

		if (position == 0) // if the position is 0 we are returning the First
							// tab
		{
			return new markVideoAddAudioFragment(
					mContext, imgLoader);
		} else if (position == 1) // second tab
		{
			return new markVideoCutterFragment(
					mContext, imgLoader);
		} else if (position == 2) // third tab
		{

			return new markAudioCutterFragment(
					mContext, imgLoader);
		} else if (position == 3) // fourth tab
		{

			return new markMp3Fragment(mContext, imgLoader);
		}

		// Positions above 3 get null, which the pager cannot display.
		return null;

	}

	// This method return the titles for the Tabs in the Tab Strip
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles must hold at least NumbOfTabs entries or this throws for the last tabs.
		return Titles[position];
	}

	// This method return the Number of tabs for the tabs Strip

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
