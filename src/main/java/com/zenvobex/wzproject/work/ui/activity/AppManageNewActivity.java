/*
 * Loads the user's app groups, shows up to nine of them as drag-sortable lists, and saves the
 * edited order when the user leaves. Startup builds the presenter and binds the views before
 * requesting data. showData keeps only groups that have apps and binds each one to its slot
 * through initData and setForView..setForView8. Every exit path goes through setForSave: it
 * removes duplicate apps within each group, commits the joined app ids, and posts the groups as a
 * "manage" event. showManage then either closes the page or opens the app center, depending on
 * flag. onChangeList rebuilds the page when an "appCenter" event arrives.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.common.widget.loading.VaryViewHelperController;
import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.FileUtils;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.widget.NoScrollListView;
import com.zenvobex.wzproject.widget.dragsort.DragSortListView;
import com.zenvobex.wzproject.work.adapter.ManageCenterAdapter;
import com.zenvobex.wzproject.work.adapter.MangeNewAdapter;
import com.zenvobex.wzproject.work.model.AppCenterModel;
import com.zenvobex.wzproject.work.model.ColumnModel;
import com.zenvobex.wzproject.work.model.ParamsItemModel;
import com.zenvobex.wzproject.work.presenter.WorkAppPresenter;
import com.zenvobex.wzproject.work.view.AppCenterView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;

public class AppManageNewActivity extends BaseActivity implements AppCenterView {
    private WorkAppPresenter mPresenter;
    /**
     * Nine display slots: slot N shows mList.get(N). Slots 1 to 8 start hidden and are shown only
     * when a group is bound to them. Slot 0 is never hidden.
     */
    private DragSortListView mShowListView, mShowListView1, mShowListView2, mShowListView3, mShowListView4, mShowListView5, mShowListView6, mShowListView7, mShowListView8;
    private TextView mTitle;
    private TextView mTitle1;
    private TextView mTitle2;
    private TextView mTitle3;
    private TextView mTitle4;
    private TextView mTitle5;
    private TextView mTitle6;
    private TextView mTitle7;
    private TextView mTitle8;
    /**
     * The groups currently on screen, in slot order. showData adds only groups with at least one
     * app, but onChangeList copies the incoming list unfiltered.
     */
    private ArrayList<AppCenterModel> mList = new ArrayList<>();
    private ManageCenterAdapter mMangeNewAdapter;
    private LinearLayout mAddLayout;
    private NoScrollListView mListView;
    private VaryViewHelperController mController;
    private LinearLayout mLayout;
    private ProgressDialog mProcessDialog;
    /**
     * Only 0 and 1 are ever assigned. showManage acts on no other value.
     */
    private int flag = 0;//标志位，保存成功后 0：关闭页面，1：跳转应用中心
    /**
     * Set once a back press has sent a save, so a later back press (after a failed or unanswered
     * save) closes the page instead of keeping the user on it.
     */
    private boolean backSaveSent = false;

    /**
     * The presenter's callbacks use the dialog, the controller and the list views, so initView
     * must run before netWork sends the request.
     */
    @Override
    protected void initViewAndEvents() {
        initTitle();
        mPresenter = new WorkAppPresenter(this, this);
        initView();
        netWork();
    }

    /**
     * The group list is handed back to showData, the AppCenterView callback that takes a list of
     * AppCenterModel.
     */
    private void netWork() {
        mPresenter.getDefaultAppList();
    }

    /**
     * Fills slots 0..n-1 for n groups, and only the first nine slots when there are more. Size 0
     * matches no branch and leaves every slot untouched.
     */
    private void initData() {
        if (mList.size() == 1) {
            setForView();
        } else if (mList.size() == 2) {
            setForView();
            setForView1();
        } else if (mList.size() == 3) {
            setForView();
            setForView1();
            setForView2();
        } else if (mList.size() == 4) {
            setForView();
            setForView1();
            setForView2();
            setForView3();
        } else if (mList.size() == 5) {
            setForView();
            setForView1();
            setForView2();
            setForView3();
            setForView4();
        } else if (mList.size() == 6) {
            setForView();
            setForView1();
            setForView2();
            setForView3();
            setForView4();
            setForView5();
        } else if (mList.size() == 7) {
            setForView();
            setForView1();
            setForView2();
            setForView3();
            setForView4();
            setForView5();
            setForView6();
        } else if (mList.size() == 8) {
            setForView();
            setForView1();
            setForView2();
            setForView3();
            setForView4();
            setForView5();
            setForView6();
            setForView7();
        } else if (mList.size() >= 9) {
            setForView();
            setForView1();
            setForView2();
            setForView3();
            setForView4();
            setForView5();
            setForView6();
            setForView7();
            setForView8();
        }
    }

    /**
     * Binds group 0 to the first slot. Unlike the other slots it has no setVisibility call,
     * because hideExtraLists never hides it.
     */
    private void setForView() {
        final AppCenterModel model = mList.get(0);
        mTitle.setText("" + model.getResourceName());
        final MangeNewAdapter adapter = new MangeNewAdapter(this, model.getAppList());
        mShowListView.setAdapter(adapter);
        mShowListView.setDragEnabled(true);
        mShowListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping an item back where it started changes nothing, and the group is not
                // marked as changed.
                if (from != to) {
                    // Both items are read before the adapter reorders anything. This means
                    // columnto is the item that sat at the target index before the move.
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);
                    // Only the moved item takes a new pos, copied from the former occupant of the
                    // target. For example, moving index 0 to index 2 gives the moved item the old
                    // pos of index 2.
                    column.setPos(columnto.getPos());
                    // Marks the group as edited. While this binding is current, mList.get(0) is
                    // the captured model, because showData and onChangeList rebind after they
                    // replace mList.
                    mList.get(0).setChange(true);
                }
            }
        });
        mShowListView.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                // Removes the item from the group's own list and then refreshes the adapter.
                // Unlike a drop, a removal does not set the change flag.
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same binding as setForView, but for group 1. It first makes the slot visible, because
     * initView and hideExtraLists hide it.
     */
    private void setForView1() {
        mShowListView1.setVisibility(View.VISIBLE);
        final AppCenterModel model = mList.get(1);
        mTitle1.setText("" + model.getResourceName());
        final MangeNewAdapter adapter = new MangeNewAdapter(this, model.getAppList());
        mShowListView1.setAdapter(adapter);
        mShowListView1.setDragEnabled(true);
        mShowListView1.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);
                    column.setPos(columnto.getPos());
                    mList.get(1).setChange(true);
                }
            }
        });
        mShowListView1.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Group 2's binding, identical in form to setForView1.
     */
    private void setForView2() {
        mShowListView2.setVisibility(View.VISIBLE);
        final AppCenterModel model = mList.get(2);
        mTitle2.setText("" + model.getResourceName());
        final MangeNewAdapter adapter = new MangeNewAdapter(this, model.getAppList());
        mShowListView2.setAdapter(adapter);
        mShowListView2.setDragEnabled(true);
        mShowListView2.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);
                    column.setPos(columnto.getPos());
                    mList.get(2).setChange(true);
                }
            }
        });
        mShowListView2.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Group 3's binding. Only the slot index and the fields it uses differ from the other slots.
     */
    private void setForView3() {
        mShowListView3.setVisibility(View.VISIBLE);
        final AppCenterModel model = mList.get(3);
        mTitle3.setText("" + model.getResourceName());
        final MangeNewAdapter adapter = new MangeNewAdapter(this, model.getAppList());
        mShowListView3.setAdapter(adapter);
        mShowListView3.setDragEnabled(true);
        mShowListView3.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);
                    column.setPos(columnto.getPos());
                    mList.get(3).setChange(true);
                }
            }
        });
        mShowListView3.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Group 4's binding. Like every slot above 0, it must be made visible before use.
     */
    private void setForView4() {
        mShowListView4.setVisibility(View.VISIBLE);
        final AppCenterModel model = mList.get(4);
        mTitle4.setText("" + model.getResourceName());
        final MangeNewAdapter adapter = new MangeNewAdapter(this, model.getAppList());
        mShowListView4.setAdapter(adapter);
        mShowListView4.setDragEnabled(true);
        mShowListView4.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);
                    column.setPos(columnto.getPos());
                    mList.get(4).setChange(true);
                }
            }
        });
        mShowListView4.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Group 5's binding.
     */
    private void setForView5() {
        mShowListView5.setVisibility(View.VISIBLE);
        final AppCenterModel model = mList.get(5);
        mTitle5.setText("" + model.getResourceName());
        final MangeNewAdapter adapter = new MangeNewAdapter(this, model.getAppList());
        mShowListView5.setAdapter(adapter);
        mShowListView5.setDragEnabled(true);
        mShowListView5.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);
                    column.setPos(columnto.getPos());
                    mList.get(5).setChange(true);
                }
            }
        });
        mShowListView5.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Group 6's binding.
     */
    private void setForView6() {
        mShowListView6.setVisibility(View.VISIBLE);
        final AppCenterModel model = mList.get(6);
        mTitle6.setText("" + model.getResourceName());
        final MangeNewAdapter adapter = new MangeNewAdapter(this, model.getAppList());
        mShowListView6.setAdapter(adapter);
        mShowListView6.setDragEnabled(true);
        mShowListView6.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);
                    column.setPos(columnto.getPos());
                    mList.get(6).setChange(true);
                }
            }
        });
        mShowListView6.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Group 7's binding.
     */
    private void setForView7() {
        mShowListView7.setVisibility(View.VISIBLE);
        final AppCenterModel model = mList.get(7);
        mTitle7.setText("" + model.getResourceName());
        final MangeNewAdapter adapter = new MangeNewAdapter(this, model.getAppList());
        mShowListView7.setAdapter(adapter);
        mShowListView7.setDragEnabled(true);
        mShowListView7.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);
                    column.setPos(columnto.getPos());
                    mList.get(7).setChange(true);
                }
            }
        });
        mShowListView7.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds the ninth and last slot. No slot exists for any group beyond this one.
     */
    private void setForView8() {
        mShowListView8.setVisibility(View.VISIBLE);
        final AppCenterModel model = mList.get(8);
        mTitle8.setText("" + model.getResourceName());
        final MangeNewAdapter adapter = new MangeNewAdapter(this, model.getAppList());
        mShowListView8.setAdapter(adapter);
        mShowListView8.setDragEnabled(true);
        mShowListView8.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    AppCenterModel.AppListBean column = model.getAppList().get(from);
                    AppCenterModel.AppListBean columnto = model.getAppList().get(to);
                    adapter.remove(from);
                    adapter.insert(column, to);
                    Log.i("拖动", "从" + from + "到" + to);
                    column.setPos(columnto.getPos());
                    mList.get(8).setChange(true);
                }
            }
        });
        mShowListView8.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int index) {
                model.getAppList().remove(index);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Both title buttons save before leaving. flag only chooses what showManage does once the save
     * is confirmed.
     */
    private void initTitle() {
        titleName.setText("工作管理");

        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_work_center), null, null, null);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 makes a confirmed save open AppCenterActivity instead of closing this page.
                flag = 1;
                setForSave();
            }
        });

        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 0;
                setForSave();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Like the title back button, the page closes in showManage once the save is confirmed.
        // With no groups there is nothing to save, and a second back press does not wait again.
        if (mList.isEmpty() || backSaveSent) {
            super.onBackPressed();
            return;
        }
        backSaveSent = true;
        flag = 0;
        setForSave();
    }

    /**
     * Shows the progress dialog, cleans and commits the groups, and informs other subscribers. A
     * successful commit is answered through showManage, which dismisses the dialog.
     */
    private void setForSave() {
        mProcessDialog.setTitle("工作模块更新中，请稍等");
        mProcessDialog.show();
        if (mList.size() > 0) {
            // 去掉每个分组中重复的应用
            for (int i = 0; i < mList.size(); i++) {
                // For each j, scans k from the end down to j+1 and removes later copies of j's app
                // id. Counting down keeps the indices still to be checked valid after a removal.
                // The size is re-read on every pass, so the bound shrinks as copies go. Example:
                // ids A,B,A,A become A,B, with the first occurrence kept.
                for (int j = 0; j < mList.get(i).getAppList().size() - 1; j++) {
                    for (int k = mList.get(i).getAppList().size() - 1; k > j; k--) {
                        if (mList.get(i).getAppList().get(j).getAppId().equals(mList.get(i).getAppList().get(k).getAppId())) {
                            mList.get(i).getAppList().remove(k);
                        }
                    }
                }
            }
            // Ids are joined in group order, then list order, each followed by a comma. Groups
            // [A,B] and [C] give "A,B,C,". Duplicates are removed only within a group, so an id
            // present in two groups appears twice.
            StringBuffer ids = new StringBuffer();
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mList.get(i).getAppList().size(); j++) {
                    ids.append(mList.get(i).getAppList().get(j).getAppId() + ",");
                }
            }
            mPresenter.commitAppList(ids.toString());
            ColumnModel model = new ColumnModel();
            model.setName("manage");
            // Subscribers receive the mList reference, with its groups already deduplicated.
            model.setObject(mList);
            EventBus.getDefault().post(model);
        } else {
            // With no groups there is nothing to commit. The app center opens directly, and
            // showManage is not involved.
            IntentUtils.switchActivity(this, AppCenterActivity.class);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_work_manage_new;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true. Of the two activities here, this is the one that declares an @Subscribe
        // method, onChangeList.
        return true;
    }

    /**
     * Does nothing. The page's only progress indicator is mProcessDialog, which setForSave opens.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showData(ArrayList<AppCenterModel> list) {
        // The old groups are dropped before filtering. Example: groups with 0 and 3 apps leave
        // only the second, and it is shown in slot 0.
        mList.clear();
        if (list != null && list.size() > 0) {
            mController.restore();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAppList().size() > 0) {
                    mList.add(list.get(i));
                }
            }
            // If every group had zero apps, mList stays empty and nothing is bound. The content
            // view has still been restored, and no empty message is shown.
            if (mList.size() > 0) {
                initData();
            }
        } else {
            // A null or empty list shows the empty state with a hint to add modules in the app
            // center.
            mController.showEmpty("请到应用中心添加模块", null);
        }
    }

    @Override
    public void showManage(String s) {
        // The dialog is dismissed for any answer. Only the exact string "true" leads anywhere, so
        // any other answer leaves the user on the page with their edits.
        mProcessDialog.dismiss();
        if (s.equals("true")) {
            if (flag == 1) {
                // The page stays open behind the app center. flag goes back to 0, so a later
                // confirmed save closes the page.
                IntentUtils.switchActivity(this, AppCenterActivity.class);
                flag = 0;
            } else if (flag == 0) {
                finish();
            }
        }
    }

    @Override
    public void showParams(ArrayList<ParamsItemModel> list) {

    }

    private void initView() {
        // The dialog is created here because setForSave calls show on it without a null check.
        mProcessDialog = new ProgressDialog(this);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mAddLayout = (LinearLayout) findViewById(R.id.layout1);
        // The controller switches mLayout between the group lists and the empty message.
        mController = new VaryViewHelperController(mLayout);
        mTitle = (TextView) findViewById(R.id.tv_type);
        mTitle1 = (TextView) findViewById(R.id.tv_type1);
        mTitle2 = (TextView) findViewById(R.id.tv_type2);
        mTitle3 = (TextView) findViewById(R.id.tv_type3);
        mTitle4 = (TextView) findViewById(R.id.tv_type4);
        mTitle5 = (TextView) findViewById(R.id.tv_type5);
        mTitle6 = (TextView) findViewById(R.id.tv_type6);
        mTitle7 = (TextView) findViewById(R.id.tv_type7);
        mTitle8 = (TextView) findViewById(R.id.tv_type8);
        mShowListView = (DragSortListView) findViewById(R.id.follow_list);
        mShowListView1 = (DragSortListView) findViewById(R.id.follow_list1);
        mShowListView2 = (DragSortListView) findViewById(R.id.follow_list2);
        mShowListView3 = (DragSortListView) findViewById(R.id.follow_list3);
        mShowListView4 = (DragSortListView) findViewById(R.id.follow_list4);
        mShowListView5 = (DragSortListView) findViewById(R.id.follow_list5);
        mShowListView6 = (DragSortListView) findViewById(R.id.follow_list6);
        mShowListView7 = (DragSortListView) findViewById(R.id.follow_list7);
        mShowListView8 = (DragSortListView) findViewById(R.id.follow_list8);
        hideExtraLists();

    }

    /**
     * Hides slots 1 to 8 and blanks their titles. Slot 0 is left alone, because setForView
     * overwrites it whenever a group exists. Running this before rebinding keeps slots from an
     * earlier, larger list from staying visible.
     */
    private void hideExtraLists() {
        mShowListView1.setVisibility(View.GONE);
        mShowListView2.setVisibility(View.GONE);
        mShowListView3.setVisibility(View.GONE);
        mShowListView4.setVisibility(View.GONE);
        mShowListView5.setVisibility(View.GONE);
        mShowListView6.setVisibility(View.GONE);
        mShowListView7.setVisibility(View.GONE);
        mShowListView8.setVisibility(View.GONE);
        mTitle1.setText("");
        mTitle2.setText("");
        mTitle3.setText("");
        mTitle4.setText("");
        mTitle5.setText("");
        mTitle6.setText("");
        mTitle7.setText("");
        mTitle8.setText("");
    }

    /**
     * Runs on the main thread because it rebuilds views. Events with any other name, including
     * this page's own "manage" post, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeList(ColumnModel model) {
        if (model.getName().equals("appCenter")) {
            // The event's object must be an ArrayList of AppCenterModel. Any other ArrayList
            // passes this cast and fails only when an element is used.
            ArrayList<AppCenterModel> mAddList = (ArrayList<AppCenterModel>) model.getObject();
            try {
                FileUtils.writeApptoFile(mAddList, SharedpreUtil.getUserId(this));
            } catch (IOException e) {
                e.printStackTrace();
            }
            mList.clear();
            // Unlike showData, this path does not drop groups without apps, so an empty group
            // still gets a slot.
            mList.addAll(mAddList);
            mController.restore();
            hideExtraLists();
            initData();
        }
    }

}
