/*
 * Fragment with no members of its own; all behaviour comes from BaseFragment.
 */
package com.synetec.wms.function;

import com.synetec.handscanner.ui.BaseFragment;

public class FunctionFragment extends BaseFragment {

}
