/*
 * Bottom-sheet dialog for picking an address through up to four levels, shown as four tabs in a
 * RadioGroup. Each tab's tag holds the AddrPart picked at that level. Checking a tab clears the
 * deeper tabs and fills the shared RecyclerView, either from the children already stored on the
 * previous level's part or by fetching them through NetCallBack, whose success path stores the
 * fetched list back on that part. Picking an item fills its tab, adds it to the selectedAddr chain
 * and moves on to the next tab. complete() hands a root part holding the province list and the
 * chain to the host, if the host implements OnAddrSelected. A prior chain passed as argument
 * pre-fills the tabs in onStart, and a default province id can auto-pick the matching top-level
 * item after the first load.
 */
package com.mirovel.fscloud.ui.dia;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.AddrAdapter;
import com.mirovel.fscloud.base.BaseBottomSheetFrag;
import com.mirovel.fscloud.bean.AddrPart;
import com.mirovel.fscloud.net.AbsListNetCallback;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.util.ListUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.List;

public class AddrSelectDiaFrag extends BaseBottomSheetFrag implements AddrAdapter.OnAddrItemClick {
    private static final String EX_ADDRPART = "ex_addr_part";
    private static final String EX_DEFAULT_PROVINCE_ID = "ex_addr_split";

    /**
     * The root's children become the province list and its selected child becomes the starting
     * chain. When neither value is given, no arguments are set and onCreate sees null.
     */
    public static AddrSelectDiaFrag newInstance(AddrPart root, String defaultProvinceId) {
        AddrSelectDiaFrag dia = new AddrSelectDiaFrag();
        Bundle args = new Bundle();
        if (root != null) {
            args.putSerializable(EX_ADDRPART, root);
        }
        if (!TextUtils.isEmpty(defaultProvinceId)) {
            args.putString(EX_DEFAULT_PROVINCE_ID, defaultProvinceId);
        }
        if (args.size() > 0) {
            dia.setArguments(args);
        }
        return dia;
    }

    private RecyclerView rv;
    private RadioGroup group;
    private RadioButton rbProvince, rbCity, rbCounty, rbTown;
    /**
     * Default tab labels, indexed by tab position 0 to 3.
     */
    private String[] defTabStrs;
    private AddrPart selectedAddr;//将选择的地址 设置第一个addrpart 标志
    private List<AddrPart> provinceList;//省列表节点数据
    private AddrAdapter addrAdapter;
    /**
     * Only the first successful load with data may trigger the auto-pick of the default province.
     */
    private boolean isFirstShow = true;
    private ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that is the attached context can receive the result; otherwise selectedWeak
        // stays null and complete() just dismisses.
        if (context instanceof OnAddrSelected)
            selectedWeak = new WeakReference<>((OnAddrSelected) context);
    }

    private String defaultProvinceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The array must have at least four entries, because resetTabFromIndex reads indexes up to
        // 3.
        defTabStrs = getContext().getResources().getStringArray(R.array.addr_selector_def);
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey(EX_ADDRPART)) {
                AddrPart root = (AddrPart) arg.getSerializable(EX_ADDRPART);
                if (root != null) {
                    this.provinceList = root.getChildrens();
                    this.selectedAddr = root.getSelectChild();
                }
            }
            if (arg.containsKey(EX_DEFAULT_PROVINCE_ID)) {
                defaultProvinceId = arg.getString(EX_DEFAULT_PROVINCE_ID);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dia_addr_select;
    }

    @Override
    public AddrSelectDiaFrag setPeekHeight(int peekHeight) {
        super.setPeekHeight(peekHeight);
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs only before the first onResume, so coming back to the sheet does not re-apply the
        // initial state.
        if (!hasResumed) {
            AddrPart def = selectedAddr;
            if (def != null) {
                // Walks the chain one level per tab, giving each tab its part and label. The tab
                // of the last part is checked, which fires changeListener to show that level's
                // list. Example: province then city, where the city has no selected child: tabs 0
                // and 1 are filled and tab 1 is checked.
                for (int i = 0; i < 4; i++) {
                    RadioButton rb = (RadioButton) group.getChildAt(i);
                    rb.setTag(R.id.tag_obj, def);
                    rb.setEnabled(true);
                    rb.setText(def.getAddrName());
                    def = def.getSelectChild();
                    if (def == null) {
                        group.check(rb.getId());
                        break;
                    }
                }
            } else if (!ListUtils.isListValued(provinceList)) {
                if (rbProvince.isChecked()) {
                    // Checking a checked tab fires no listener, so the list is loaded directly. A
                    // null parent loads the top level, with parent id "1".
                    getAddrList(null, 0, null);
                } else {
                    group.check(rbProvince.getId());
                }
            }
        }
    }

    /**
     * Set on the first onResume; it keeps onStart from re-running its setup.
     */
    private boolean hasResumed;

    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;
        }
    }

    @Override
    protected void onViewSetIn() {
        super.onViewSetIn();
        // A positive peekHeight from the base class fixes the sheet's root height to that value.
        if (peekHeight > 0) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.height = peekHeight;
            rootView.setLayoutParams(lp);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rv.removeCallbacks(null);
    }

    @Override
    public void initView() {
        rootView.findViewById(R.id.dia_addr_cancle).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.dia_addr_complete).setOnClickListener(v -> complete());
        group = rootView.findViewById(R.id.dia_addr_tab_group);
        rbProvince = rootView.findViewById(R.id.dia_addr_rb_one);
        // All four tabs share one listener, which tells them apart by their index in the group.
        rbProvince.setOnCheckedChangeListener(changeListener);
        rbCity = rootView.findViewById(R.id.dia_addr_rb_two);
        rbCity.setOnCheckedChangeListener(changeListener);
        rbCounty = rootView.findViewById(R.id.dia_addr_rb_three);
        rbCounty.setOnCheckedChangeListener(changeListener);
        rbTown = rootView.findViewById(R.id.dia_addr_rb_four);
        rbTown.setOnCheckedChangeListener(changeListener);
        progressBar = rootView.findViewById(R.id.progressBar2);
        rv = rootView.findViewById(R.id.dia_addr_recycler);
    }

    @Override
    public boolean onAddrItemClick(final AddrPart addr, final int pos, final int tabIndex) {
        RadioButton rb = (RadioButton) group.getChildAt(tabIndex);
        rb.setTag(R.id.tag_obj, addr);
        rb.setText(addr.getAddrName());
        addr.setPosTemp(pos);
        // A pick on tab 0, or the first pick ever, replaces the whole chain; deeper picks are
        // attached at their tab index.
        if (selectedAddr != null && tabIndex != 0) {
            selectedAddr.appendSelectChild(addr, tabIndex);
        } else {
            selectedAddr = addr;
        }
        if (tabIndex < 3 && !addr.isNoChildren()) {
            rb = (RadioButton) group.getChildAt(tabIndex + 1);
            rb.setEnabled(true);
            // Checking the next tab fires changeListener, which loads that tab's list from addr's
            // stored children or from the network.
            group.check(rb.getId());
            return true;
        } else {
            addrAdapter.setSelectedId(addr.getAddrId());
            Log.i("aaaa", "onAddrItemClick: select comple id= " + selectedAddr.getSelectLinkedId());
            return false;
        }
    }

    /**
     * Disables and clears every tab from index to 3, so a stale deeper pick can never be used as a
     * parent.
     */
    private void resetTabFromIndex(int index) {
        for (; index < 4; index++) {
            RadioButton rb = (RadioButton) group.getChildAt(index);
            rb.setEnabled(false);
            rb.setTag(R.id.tag_obj, null);
            rb.setText(defTabStrs[index]);
        }
    }

    /**
     * Finishes only when the chain ends at a leaf: the last part has no children, or its
     * getIntTemp() equals 3. Otherwise it shows a toast and keeps the sheet open.
     */
    private void complete() {
        AddrPart result = this.selectedAddr;
        if (result == null) {
            toast("请选择完后重试");
            return;
        }
        AddrPart end = result.getLastSelecthChild();
        Log.i("aaaa", "complete: int temp=" + end.getIntTemp());
        if (end.isNoChildren() || end.getIntTemp() == 3) {
            final OnAddrSelected select = getWeakObj(selectedWeak);
            if (select != null) {
                select.onAddrSelected(createResultPart());
            }
            dismiss();
        } else
            toast("请选择完后重试");
    }

    /**
     * The result root uses id "1", the same id that getAddrList uses for the top level. It carries
     * the full province list and the chain, so it can be passed back to newInstance as root.
     */
    private AddrPart createResultPart() {
        AddrPart part = new AddrPart();
        part.setChildrens(provinceList);
        part.setSelectChild(selectedAddr);
        part.setAddrId("1");
        return part;
    }

    private WeakReference<OnAddrSelected> selectedWeak;

    /**
     * An unchecked event only removes the bold text. A checked event resets the deeper tabs and
     * then loads this tab's list.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = (buttonView, isChecked) -> {
        int tabIndex = group.indexOfChild(buttonView);
        if (tabIndex < 0) return;
        buttonView.getPaint().setFakeBoldText(isChecked);
        AddrPart addr = getAddrPartFromView(buttonView);
        if (isChecked) {
            // The id and row position of this tab's earlier pick, if any; they are used to
            // highlight and scroll to that row.
            String id = addr != null ? addr.getAddrId() : null;
            int pos = addr != null ? addr.getPosTemp() : -1;
            resetTabFromIndex(tabIndex + 1);
            if (tabIndex == 0) {
                // With cached provinces, the list is shown at once, scrolled to the earlier pick,
                // and the chain is cut below the province to match the tabs just reset.
                if (ListUtils.isListValued(provinceList)) {
                    setAddrListDatas(provinceList, 0, id);
                    if (addr != null && addr.getPosTemp() >= 0) {
                        rv.scrollToPosition(addr.getPosTemp());
                    } else {
                        rv.scrollToPosition(0);
                    }
                    if (selectedAddr != null) {
                        selectedAddr.setSelectChild(null);
                    }
                } else {
                    // An id is sent to the request only when this tab has no pick (id is then
                    // null) or a temporary one. For a temporary pick, the matching fetched part is
                    // swapped into the chain in onNetSuc.
                    String selectId = addr == null || addr.isTemporary() ? id
                            : null;
                    getAddrList(null, tabIndex, selectId);
                }
            } else {
                View frontView = group.getChildAt(tabIndex - 1);
                AddrPart front = getAddrPartFromView(frontView);
                // The previous tab holds no pick, so there is no parent to load this tab from.
                if (front == null) {
                    // The previous tab holds no pick, so there is no parent to load this tab from.
                    return;
                } else if (!ListUtils.isListValued(front.getChildrens())) {
                    // Both branches fetch the parent's children. Only a temporary parent also
                    // passes this tab's earlier id, so the matching fetched part can replace the
                    // temporary child in onNetSuc.
                    final String selectId, parentId;
                    if (front.isTemporary()) {
                        parentId = front.getAddrId();
                        selectId = id;
                    } else {
                        parentId = front.getAddrId();
                        selectId = null;
                    }
                    getAddrList(parentId, tabIndex, selectId);
                } else {
                    //已经存在数据 直接更新数据
                    setAddrListDatas(
                            front.getChildrens(), tabIndex, id);
                    // Drops whatever hangs below the chain part for this tab index, to match the
                    // deeper tabs just cleared.
                    AddrPart selectAddr = selectedAddr.getPartByIndex(tabIndex);
                    if (selectAddr != null) {
                        selectAddr.setSelectChild(null);
                    }
                    Log.d("aaaa", " ap  temp  pos : " + pos);
                    if (pos < 0) {
                        rv.scrollToPosition(0);
                    } else {
                        rv.scrollToPosition(pos);
                    }
                }
            }
        }
    };


    /**
     * The first call creates the layout manager, the animator and the adapter. Later calls put the
     * new list and tab index into the same adapter and refresh the whole list.
     */
    private void setAddrListDatas(List<AddrPart> data, int tabIndex, String selectId) {
        Log.i("aaaa", "setAddrListDatas: will set datas  adapter=" + addrAdapter + "   index=" + tabIndex + "\n list=" + data);
        if (addrAdapter == null) {
            rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            rv.setItemAnimator(new DefaultItemAnimator());
            addrAdapter = new AddrAdapter(getContext(), data, this);
            addrAdapter.setTabIndex(tabIndex);
            if (!TextUtils.isEmpty(selectId)) {
                addrAdapter.setSelectedId(selectId);
            }
            rv.setAdapter(addrAdapter);
        } else {
            addrAdapter.setDatas(data, tabIndex);
            addrAdapter.setSelectedId(selectId, false);
            addrAdapter.notifyDataSetChanged();
        }
    }

    /**
     * instanceof already rejects null, so any tag that is not an AddrPart yields null.
     */
    private AddrPart getAddrPartFromView(View view) {
        Object temp = view.getTag(R.id.tag_obj);
        if (temp != null && (temp instanceof AddrPart))
            return (AddrPart) temp;
        return null;
    }

    /**
     * A null parent means the top level, id "1"; NetCallBack reads the default province id only
     * for that id.
     */
    private void getAddrList(String parentId, int tabIndex, String selectId) {
        if (parentId == null) parentId = "1";
        NetUtils.getNetAdapter().getAddrArea(parentId, new NetCallBack(this, parentId, tabIndex).setSelectId(selectId));
    }

    /**
     * Stores the fetched list as the children of the previous tab's part, so checking this tab
     * again can use the stored list without a new request.
     */
    private void onNetSuc(List<AddrPart> data, String parId, int tabIndex, NetCallBack call) {
        Log.i("aaaa", "onNetSuc: pareId=" + parId + "     index=" + tabIndex + "  \n list=" + data);
        AddrPart front;
        if (tabIndex > 0) {
            final View lastView = group.getChildAt(tabIndex - 1);
            Object temp = lastView.getTag(R.id.tag_obj);
            if (temp != null && (temp instanceof AddrPart)) {
                front = (AddrPart) temp;
                front.setChildrens(data);
            } else {
                front = null;
            }
            if (selectedAddr != null) {
                AddrPart selectAddr = selectedAddr.getPartByIndex(tabIndex - 1);
                if (selectAddr != null) {
                    // Replaces a temporary child in the chain with the fetched part that has the
                    // same id, keeping the temporary child's own pick. Example: for province P,
                    // city C (temporary) and county X, the fetched city C' gets X as its pick and
                    // becomes P's pick.
                    if (selectAddr.isSelectedChildTemporary()) {
                        AddrPart repSel = call.getSelectPart();
                        if (repSel != null) {
                            repSel.setSelectChild(selectAddr.getSelectChild()
                                    .getSelectChild());
                            selectAddr.setSelectChild(repSel);
                        }
                    }
                }
            }
        } else {
            // A top-level result becomes the province list; a temporary province at the head of
            // the chain is swapped for its fetched match in the same way.
            provinceList = data;
            front = null;
            if (selectedAddr != null && selectedAddr.isTemporary()) {
                AddrPart repSel = call.getSelectPart();
                if (repSel != null) {
                    repSel.setSelectChild(selectedAddr.getSelectChild());
                    selectedAddr = repSel;
                }
            }
        }
        // A non-empty list is shown from the top with no highlight. An empty list marks the
        // previous part as having no children, so picks and complete() treat that part as the end.
        if (ListUtils.isListValued(data)) {
            setAddrListDatas(data, tabIndex, null);
            rv.scrollToPosition(0);
            if (isFirstShow) {
                isFirstShow = false;
                // The auto-pick needs a first load, at the top level, with no prior chain, and a
                // default id found in the list by doInBackground.
                if (selectedAddr == null && tabIndex == 0 && "1".equals(parId)) {
                    if (call.defPos >= 0) {
                        // rv is already detached when onDestroyView runs, so the pick checks that
                        // the sheet is still alive instead of being removed there.
                        rv.postDelayed(() -> {
                            if (isLifeAlive()) onAddrItemClick(call.defPart, call.defPos, tabIndex);
                        }, 500L);
                    }
                }
            }
        } else {
            if (front != null) {
                front.setNoChildren(true);
            }
        }
    }

    private void onNetPrepare() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void onNetError(Throwable err, String msg, String parentId, int tabIndex) {

    }

    private void onNetEnd() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Returns null for a null reference as well as for a collected one.
     */
    public static <E> E getWeakObj(WeakReference<E> weak) {
        if (weak != null) return weak.get();
        return null;
    }

    public interface OnAddrSelected {
        void onAddrSelected(AddrPart addr);
    }

    /**
     * Request callback that holds the fragment weakly and forwards prepare, success, error and end
     * to it. It also keeps the matches found by doInBackground, which onNetSuc reads.
     */
    private static class NetCallBack extends AbsListNetCallback<AddrPart> {
        private WeakReference<AddrSelectDiaFrag> weak;
        private String parentId;
        private int tabIndex;
        private String selectId;
        private AddrPart selectPart;
        private String defId;
        /**
         * -1 means the default province was not found in the list.
         */
        private int defPos = -1;
        private AddrPart defPart;

        public NetCallBack(AddrSelectDiaFrag owner, String parId, int tabIndex) {
            super(new TypeToken<List<AddrPart>>() {
            }.getType());
            weak = new WeakReference<>(owner);
            setInfo(parId, tabIndex);
            // The default province applies only to top-level requests.
            if (owner != null && "1".equals(parId)) {
                defId = owner.defaultProvinceId;
            }
        }

        @Override
        public boolean isOwnerAlive() {
            final AddrSelectDiaFrag owner = getWeakObj(weak);
            // Treats the owner as gone once it has been collected or is no longer alive.
            return owner != null && owner.isLifeAlive();
        }

        @Override
        public void onPrepare() {
            super.onPrepare();
            final AddrSelectDiaFrag owner = getWeakObj(weak);
            if (owner != null) {
                owner.onNetPrepare();
            }
        }

        @Override
        public void onSuc(List<AddrPart> data) {
            final AddrSelectDiaFrag owner = getWeakObj(weak);
            if (owner != null) {
                owner.onNetSuc(data, parentId, tabIndex, this);
            }
        }

        @Override
        public List<AddrPart> doInBackground(List<AddrPart> data) {
            if (!TextUtils.isEmpty(selectId)) {
                for (int i = 0, len = data.size(); i < len; i++) {
                    AddrPart temp = data.get(i);
                    if (selectPart == null && TextUtils.equals(selectId, temp.getAddrId())) {
                        selectPart = temp;
                        if (TextUtils.isEmpty(defId) || defPos >= 0) {
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(defId) && defPos < 0
                            && TextUtils.equals(defId, temp.getAddrId())) {
                        defPos = i;
                        defPart = temp;
                        if (selectPart != null) break;
                    }
                }
            } else if (!TextUtils.isEmpty(defId)) {
                for (int i = 0, len = data.size(); i < len; i++) {
                    AddrPart temp = data.get(i);
                    if (TextUtils.equals(defId, temp.getAddrId())) {
                        defPos = i;
                        defPart = temp;
                        break;
                    }
                }
            }
            return super.doInBackground(data);
        }

        @Override
        public void onError(Throwable t, String errMsg) {
            super.onError(t, errMsg);
            final AddrSelectDiaFrag owner = getWeakObj(weak);
            if (owner != null) {
                owner.onNetError(t, errMsg, parentId, tabIndex);
            }
        }

        @Override
        public void onEnd() {
            super.onEnd();
            final AddrSelectDiaFrag owner = getWeakObj(weak);
            if (owner != null) {
                owner.onNetEnd();
            }
        }

        /**
         * Records which parent and tab this request serves, so success and error can be routed
         * back to that tab.
         */
        protected NetCallBack setInfo(String parentId, int tabIndex) {
            this.parentId = parentId;
            this.tabIndex = tabIndex;
            return this;
        }

        /**
         * Returns this, so the call can be chained when the request is built in getAddrList.
         */
        public NetCallBack setSelectId(String selId) {
            this.selectId = selId;
            return this;
        }

        public AddrPart getSelectPart() {
            return this.selectPart;
        }
    }
}
