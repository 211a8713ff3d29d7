/*
 * Sorts OrderModel items by numeric id, largest first. Each id must parse as an int, or compare
 * throws NumberFormatException.
 */
package com.quavoro.alizeewine.utils;

import com.quavoro.alizeewine.bean.OrderModel;

import java.util.Comparator;

    // 按 id 从大到小排序
    public class QuickSort implements Comparator<OrderModel> {  
  
        @Override  
        public int compare(OrderModel lhs, OrderModel rhs) {  
            Integer id1 = Integer.parseInt(lhs.getId());  
            Integer id2 = Integer.parseInt(rhs.getId());  
            return id2.compareTo(id1);  
        }  
  
    }
