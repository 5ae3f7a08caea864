/*
 * Builds a three-tab coupon screen for an activity: the constructor finds the tab strip and the
 * pager, fills parallel title and fragment lists, then attaches a fragment pager adapter and links
 * the tabs to the pager. The adapter reads the fragment list it is given for its items and count,
 * and the enclosing titles list for tab labels, so both lists must keep the same length and order.
 */
package com.branelio.module_user.widget.viewDispose;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.branelio.module_user.R;
import com.branelio.module_user.view.fragment.CouponListFragment;
import com.branelio.module_user.viewModel.CouponListViewModel;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.view.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

public class CouponListDispose extends ViewDisposeBean {

    private CouponListViewModel viewModel;

    private TabLayout tabCouponList;
    private ViewPagerEx pageCouponList;

    /**
     * Tab labels, kept in step with fragments by index; the adapter's getPageTitle reads this list
     * directly.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();


    public <T extends AppCompatActivity> CouponListDispose(T activity) {
        super(activity, CouponListViewModel.class);
        getDispose();
    }

    private void getDispose() {
        tabCouponList = (TabLayout) getActivity().findViewById(R.id.tab_coupon_list);
        pageCouponList = (ViewPagerEx) getActivity().findViewById(R.id.page_coupon_list);
        // Lists are filled before the adapter is created so the pager sees all three pages on
        // first bind and each tab can get a title.
        setPageData();
        initAdapter();
    }

    private void initAdapter() {
        CouponListAdapter adapter = new CouponListAdapter(getActivity().getSupportFragmentManager(), fragments);
        pageCouponList.setAdapter(adapter);
        // Tabs are linked after the adapter is set so the tab layout builds one tab per page from
        // getPageTitle.
        tabCouponList.setupWithViewPager(pageCouponList);
        tabCouponList.setTabIndicatorFullWidth(false);
    }

    private void setPageData() {
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已过期");

        // The index passed to each fragment matches its tab position: 0, 1 and 2, in the same
        // order as the titles above.
        fragments.add(CouponListFragment.getInstance(0));
        fragments.add(CouponListFragment.getInstance(1));
        fragments.add(CouponListFragment.getInstance(2));

    }

    /**
     * Non-static inner class so getPageTitle can reach the outer titles list; it keeps a reference
     * to the same fragments list, not a copy.
     */
    class CouponListAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public CouponListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to getCount() - 1, here 0 to 2, which also indexes titles.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void disposeResponse(int type, ResponseMsg msg) {
        try {
            msg.getJsonBean();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
