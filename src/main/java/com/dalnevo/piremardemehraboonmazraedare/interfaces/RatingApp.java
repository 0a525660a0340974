/*
 * Callback interface with one no-argument void method, OnClickRating, for implementers to supply.
 */
package com.dalnevo.piremardemehraboonmazraedare.interfaces;

public interface RatingApp {
    void OnClickRating();
 }
