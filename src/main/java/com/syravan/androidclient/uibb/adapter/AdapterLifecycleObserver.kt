/*
 * Forwards a parent lifecycle's start, stop and destroy events to the DynamicBlockViewHolder
 * instances of one RecyclerView. On start, only holders at the visible adapter positions of a
 * LinearLayoutManager are started. On stop and destroy, every attached child view's holder is
 * reached instead. Each holder is cast to DynamicBlockViewHolder, so the RecyclerView must hold
 * nothing else, and a null RecyclerView makes each handler only log.
 */
package com.syravan.androidclient.uibb.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syravan.androidclient.logger.Clog

class AdapterLifecycleObserver(private val recyclerView: RecyclerView?) : LifecycleObserver {


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onParentStart(){
        Clog.d("onParentStart")
        recyclerView?.let {
            if (it.layoutManager is LinearLayoutManager) {
                val first = (it.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val last = (it.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // NO_POSITION is -1, so an empty or not yet laid out list leaves the loop unrun;
                // with first 2 and last 5 the loop visits positions 2, 3, 4 and 5.
                if (first < 0 || last < first || first > last) return@let
                var pos = first
                do {
                    // A position with no laid-out holder returns null and is skipped.
                    it.findViewHolderForAdapterPosition(pos)?.let {
                        (it as DynamicBlockViewHolder<*,*>).onStart()
                    }
                    pos++
                } while (pos <= last)
            }
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onParentStop(){
        Clog.d("onParentStop")
        recyclerView?.let {
            var index = 0
            // Walks attached child views by index rather than adapter positions, so this works
            // whatever the layout manager type.
            val size = it.childCount
            while (index < size) {
                it.getChildAt(index)?.let { view ->
                    (it.getChildViewHolder(view) as DynamicBlockViewHolder<*,*>).onStop()
                }
                index++
            }
        }
    }
    

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY )
    fun onParentDestroy(){
        Clog.d("onParentDestroy")
        recyclerView?.let {
            var index = 0
            val size = it.childCount
            while (index < size) {
                it.getChildAt(index)?.let { view ->
                    (it.getChildViewHolder(view) as DynamicBlockViewHolder<*,*>).let {
                        it.onDestroy()
                        // The holder's lifecycle goes to DESTROYED first, then its view model's
                        // onCleared is called.
                        it.viewModel.onCleared()
                    }
                }
                index++
            }
        }
    }
}
