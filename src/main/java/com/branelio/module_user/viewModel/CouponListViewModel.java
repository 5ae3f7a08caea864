/*
 * Adds no members; all behavior comes from ViewModelBean.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_widget.base.ViewModelBean;

public class CouponListViewModel extends ViewModelBean {
}
