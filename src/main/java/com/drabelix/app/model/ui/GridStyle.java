/*
 * Some binders return a constant 1 or 3 from getSpan, and others return a span set in their
 * constructor.
 */
package com.drabelix.app.model.ui;

/**
 * 提供UI实体在网格布局中所占的列数
 */
public interface GridStyle {
    int getSpan();
}
