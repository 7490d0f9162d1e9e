/*
 * Shows VIP privilege entries in a RecyclerView, choosing one of four row layouts per entry and
 * wiring click handlers into that row's data-binding object. getItemViewType picks the row kind
 * from the entry's title-only flag and its groupType string. onCreateViewHolder uses that kind as
 * an index into the layout ids given to the constructor, and onBindViewHolder passes the entry to
 * convert. convert recomputes the kind from the holder's position to pick the binding class, so
 * the layout ids must be given in title, privilege, shopping, share order.
 */
package com.fennoria.p2p.tnp2p.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerAdapter
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerViewHolder
import com.fennoria.p2p.tnp2p.binding.ItemVipPrivilegeBinding
import com.fennoria.p2p.tnp2p.binding.ItemVipPrivilegeTitleBinding
import com.fennoria.p2p.tnp2p.binding.ItemVipShareBinding
import com.fennoria.p2p.tnp2p.binding.ItemVipShoppingBinding
import com.fennoria.p2p.tnp2p.model.ShareContentModel
import com.fennoria.p2p.tnp2p.model.VIPGradeMode
import com.fennoria.p2p.tnp2p.model.VIPPrivilegeBaseModel
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.SharePopup

/**
 * The grade mode supplies the share URL for every share row, and itemLayoutId must hold an id at
 * each index from 0 to 3 that getItemViewType can return.
 */
class VIPPrivilegeAdapter(mDatas: List<VIPPrivilegeBaseModel>, private val mGradeMode: VIPGradeMode, vararg itemLayoutId: Int)
    : BaseRecyclerAdapter<VIPPrivilegeBaseModel, BaseRecyclerViewHolder>(mDatas, *itemLayoutId) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // viewType is used directly as an array index; for example, a shopping row (type 2)
        // inflates the third layout id.
        val layoutId = itemLayoutId[viewType]
        return BaseRecyclerViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        convert(holder, mDatas!![position])
    }

    // 0: title only, 1: privilege, 2: shopping, 3: share
    override fun getItemViewType(position: Int): Int {
        // The title-only check runs first, so a title entry is type 0 whatever its groupType.
        if (mDatas!![position].onlyShowTitle) {
            return 0
        }
        if (mDatas!![position].groupType == "Privilege") {
            return 1
        }
        // Any groupType other than "Privilege" or "Shopping", including null, falls into the share
        // type 3.
        return if (mDatas!![position].groupType == "Shopping") 2 else 3
    }

    override fun convert(holder: BaseRecyclerViewHolder, item: VIPPrivilegeBaseModel) {

        // The type is recomputed from the holder's layout position rather than passed in, so it
        // matches the inflated layout only while the entry at that position is unchanged.
        val lostLayoutPosition = getItemViewType(holder.layoutPosition)

        val context = holder.itemView.context

        when (lostLayoutPosition) {

            0 -> {
                // Each getBinding type argument must match the layout inflated for the same type
                // number.
                val itemBinding = holder.getBinding<ItemVipPrivilegeTitleBinding>()
                itemBinding.privilege = item
            }
            1 -> {

                val binding = holder.getBinding<ItemVipPrivilegeBinding>()
                binding.privilege = item

                binding.clickListener = View.OnClickListener {
                    // A null Link is passed on as an empty string.
                    SchemeUtils.parseSchemeOrUrl(context, item.privilegeBean.Link ?: "")
                }
            }

            2 -> {

                val shoppingBinding = holder.getBinding<ItemVipShoppingBinding>()
                shoppingBinding.model = item

                shoppingBinding.buyListener = View.OnClickListener {
                    SchemeUtils.parseSchemeOrUrl(context, item.shoppingBean.ActionUrl ?: "")
                }
                shoppingBinding.clickListener = View.OnClickListener {

                    // Enabled entries open Link; otherwise a toast says either that investing more
                    // unlocks the benefit (locked) or that the user already has a higher benefit
                    // (neither enabled nor locked).
                    if (item.isEnable) {
                        SchemeUtils.parseSchemeOrUrl(context, item.shoppingBean.Link ?: "")
                    } else if (item.isLock) {
                        ToastHelper.getInstance().show("多多投资即可获取该权益哦")
                    } else {
                        ToastHelper.getInstance().show("您拥有更高级的权益哦")
                    }
                }
            }
            3 -> {

                val shareBinding = holder.getBinding<ItemVipShareBinding>()
                shareBinding.privilege = item

                shareBinding.shareClickListener = View.OnClickListener {

                    // The share payload is built on each tap from the grade mode's URL and this
                    // entry's share fields, with ImageType fixed to "1".
                    val shareContent = ShareContentModel()
                    shareContent.LinkUrl = mGradeMode.shareUrl
                    shareContent.ImageUrl = item.shareBean.ShareIcon
                    shareContent.ImageType = "1"
                    shareContent.Title = item.shareBean.ShareSubTitle
                    shareContent.Content = item.shareBean.ShareButtonText

                    val shareList = ArrayList<ShareContentModel>()

                    shareList.add(shareContent)

                    // The share popup requires the adapter to be hosted in a BaseActivity. Any
                    // other context throws ClassCastException on click.
                    val contentPop = SharePopup(context as BaseActivity, shareList)
                    // The popup is centred over the row's parent, which is the RecyclerView.
                    contentPop.showAtLocation(holder.itemView.parent as View, Gravity.CENTER, 0, 0)
                }
                shareBinding.clickListener = View.OnClickListener {
                    // This follows the same enabled, locked and otherwise rules as the shopping
                    // row, but opens ShareLink.
                    if (item.isEnable) {
                        SchemeUtils.parseSchemeOrUrl(context, item.shareBean.ShareLink ?: "")
                    } else if (item.isLock) {
                        ToastHelper.getInstance().show("多多投资即可获取该权益哦")
                    } else {
                        ToastHelper.getInstance().show("您拥有更高级的权益哦")
                    }
                }
            }
        }

    }
}
