/*
 * A RecyclerView adapter for withdrawal amount options, each row an AmountItemView.
 * SmallwithdrawalsResp rows unlock at withdrawAmount × 10000 coins when withdrawFlag is 1. Other
 * rows unlock when the balance exceeds coinAmount and times is above zero. userCoin,
 * selectedPosition and hasAutoClicked are shared by all rows. A click stores the selection,
 * rebinds every row and reports to the listener. Row 0 is clicked automatically once on its first
 * bind when the balance exceeds its coinAmount.
 */
package com.lanvelia.task

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import c.o.liveduration.StatLogger
import com.lanvelia.R
import com.lanvelia.data.AmountType
import com.lanvelia.data.SmallwithdrawalsData
import com.lanvelia.view.AmountItemView

class AmountAdapter(private val context: Context) : RecyclerView.Adapter<AmountAdapter.ViewHolder>() {
    private val items = mutableListOf<AmountType>()

    var listener: OnAmountClickListener? = null

    /**
     * -1 means no row is selected. A click changes it; an item inserted at the head shifts it.
     */
    private var selectedPosition = -1
    /**
     * The user's coin balance, compared with each row's threshold on every bind; it changes only
     * through setUserCoin.
     */
    private var userCoin = 0

    /**
     * These getters read the string resource on each access rather than caching it.
     */
    private val coinUnit: String get() = context.getString(R.string.money_sdk_coin_unit)
    private val moneyUnit: String get() = context.getString(R.string.money_sdk_unit)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // The viewType is ignored; every row uses the same view class.
        return ViewHolder(AmountItemView(context))
    }

    fun addItemFirst(itemType: AmountType) {
        // A SmallwithdrawalsResp already at the head is replaced in place, so the row count and
        // selectedPosition stay the same. Otherwise the insert shifts every row down, e.g. a
        // selection at 2 becomes 3, while -1 stays -1.
        if (items.isNotEmpty() && items[0] is SmallwithdrawalsData.SmallwithdrawalsResp) {
            items.removeAt(0)
            items.add(0,itemType)
        }else{
            items.add(0,itemType)
            if (selectedPosition >= 0) {
                selectedPosition++
            }
        }
        notifyDataSetChanged()


    }

    fun addItems(itemTypeList: List<AmountType>?) {
        // A null or empty list is ignored and triggers no refresh.
        if (itemTypeList != null && itemTypeList.isNotEmpty()) {
            items.addAll(itemTypeList)
            notifyDataSetChanged()
        }
    }

    fun setUserCoin(userCoin: Int) {
        this.userCoin = userCoin
        // Whether a row can be exchanged depends on userCoin, so every row is rebound.
        notifyDataSetChanged()
    }

    var hasAutoClicked:Boolean = false

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

         val amountView = holder.itemView
         if (amountView is AmountItemView) {

             if (item is SmallwithdrawalsData.SmallwithdrawalsResp ) {
                 amountView.setMoney(item.withdrawAmount.toString() + moneyUnit)
                 // The comparison is strict: with withdrawAmount 1 the threshold is 10000, so a
                 // balance of 10000 is not enough and 10001 is. Any withdrawFlag other than 1,
                 // including null, makes the row not exchangeable.
                 amountView.setExchangable(
                     if (item.withdrawFlag != null && item.withdrawFlag!! == 1) userCoin > item.withdrawAmount!! * 10000 else false)

                 amountView.setSmallText(item.title!!)
                 amountView.setSmallLeftText(
                     "剩余${item.leftCount!!}份")

                 amountView.setOnClickListener(object:View.OnClickListener{
                     override fun onClick(view: View) {
                         // The position captured at bind time is the index stored and passed to
                         // the listener.
                         selectedPosition = position
                         notifyDataSetChanged()
                         // Enough coins with a flag other than 1 shows a toast that grabs open at
                         // set times each day. Enough coins with flag 1 reports the row. Too few
                         // coins shows an insufficient-reward toast while leftCount > 0, and a
                         // quota-used-up toast otherwise.
                         if (userCoin >  item.withdrawAmount!! * 10000) {
                             if (item.withdrawFlag == null || item.withdrawFlag!! != 1) {
                                 Toast.makeText(context,"每日准点开抢，先到先得！",Toast.LENGTH_SHORT).show()
                                 StatLogger.getInstance().logEvent("提现_提现页_点击不可点击提现门槛","30108")
                             } else {
                                 listener?.onAmountSelected(position, item)
                                 StatLogger.getInstance().logEvent("提现_提现页_点击可点击提现门槛","30107")
                             }
                         } else {
                             if(item.leftCount!! > 0) {
                                 Toast.makeText(context,"奖励不足",Toast.LENGTH_SHORT).show()
                             }else{
                                 Toast.makeText(context,"名额已抢完。每日准点开抢，先到先得！",Toast.LENGTH_SHORT).show()
                             }
                             StatLogger.getInstance().logEvent("提现_提现页_点击不可点击提现门槛","30108")

                         }
                     }

                 })

                 // Display stats use the same unlock rule, 30105 when clickable and 30106
                 // otherwise. They fire on every bind, so a notifyDataSetChanged logs them again.
                 if(item.withdrawFlag != null && item.withdrawFlag!! == 1) {
                     if (userCoin > item.withdrawAmount!! * 10000) {
                         StatLogger.getInstance().logEvent("提现_提现页_可点击提现门槛展示","30105")
                     } else {

                         StatLogger.getInstance().logEvent("提现_提现页_不可点击提现门槛展示","30106")
                     }
                 } else {
                     StatLogger.getInstance().logEvent("提现_提现页_不可点击提现门槛展示","30106")
                 }

            } else {
                amountView.setMoney(item.amount.toString() + moneyUnit)
                amountView.setCoin(item.coinAmount.toInt().toString() + coinUnit)
                // Both a balance strictly above coinAmount and times > 0 are needed, e.g.
                // coinAmount 5000 with userCoin 5000 stays locked.
                amountView.setExchangable(userCoin > item.coinAmount && item.times > 0)
                amountView.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View) {
                        selectedPosition = position
                        notifyDataSetChanged()
                        if (userCoin > item.coinAmount && item.times > 0) {
                            listener?.onAmountSelected(position, item)
                        } else {
                            // A rejected click still notifies the listener, but with position -1
                            // instead of the row index.
                            listener?.onAmountSelected(-1, item)
                            Toast.makeText(context,"奖励不足",Toast.LENGTH_SHORT).show()
                        }
                    }

                })


            }
            // This check reads coinAmount even for SmallwithdrawalsResp rows. The click is posted
            // rather than run directly, because the click handler calls notifyDataSetChanged,
            // which RecyclerView rejects while it is binding or laying out.
            if(!hasAutoClicked && position == 0 && userCoin > item.coinAmount) {
                holder.itemView.post(ClickRunnable(holder))
            }
            // The flag is set on the first bind of row 0 whether or not a click was posted, so
            // later rebinds never auto-click.
            if(!hasAutoClicked && position == 0) {
                hasAutoClicked = true
            }

            amountView.setOnlyNewShow(item.fewFlag == 1)
            // Views are recycled, so the selected state is set explicitly on every bind to match
            // selectedPosition.
            holder.itemView.isSelected = if (position == selectedPosition) true else false
        }


    }

    /**
     * It holds the holder and clicks its itemView when run, which fires whichever click listener
     * is bound at that moment.
     */
    class ClickRunnable(val holder: ViewHolder):Runnable {
        override fun run() {
            holder.itemView.performClick()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    )

    /**
     * For non-small rows, position is -1 when the selection was rejected.
     */
    interface OnAmountClickListener {
        fun onAmountSelected(position: Int, amount: AmountType)
    }




}
