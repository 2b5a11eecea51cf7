package com.fenbenex.xinlandelive.model.listener;

/**
 * Marker for every model listener, the bound of AbsModel's type.
 */
public interface IListener {
}
