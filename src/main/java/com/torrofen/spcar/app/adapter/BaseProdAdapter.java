/*
 * Base adapter that lets a pluggable ViewTypeMapper choose each row's view type from its data
 * item.
 */
package com.torrofen.spcar.app.adapter;

import com.ixdevan.adapter.BaseRecycleViewAdapter;

import unnamed.ParamCheck;

/**
 * 适配器基类，预留方法供拓展
 */
public abstract  class BaseProdAdapter<D>
    extends BaseRecycleViewAdapter<D,BaseRecycleViewAdapter.BaseViewHolder>{


  public BaseProdAdapter.ViewTypeMapper<D> viewTypeMapper;

  public final void setOnViewTypeMapper( BaseProdAdapter.ViewTypeMapper<D> viewTypeMapper) {
    ParamCheck.checkParameterNotNull(viewTypeMapper, "viewTypeMapper");
    this.viewTypeMapper = viewTypeMapper;
  }
  @Override
  public int getItemViewType( int position) {
      BaseProdAdapter.ViewTypeMapper<D> mapper = this.viewTypeMapper;
      if (mapper != null) {
        return mapper.getViewType( getMDatas().get(position));
      } else {
        return super.getItemViewType(position);
      }
    }
  public static interface ViewTypeMapper<D> {
    public int getViewType( D item);
  }

}
