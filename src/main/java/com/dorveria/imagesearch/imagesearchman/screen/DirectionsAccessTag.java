package com.dorveria.imagesearch.imagesearchman.screen;

/**
 * NavigateToOneImage のコンストラクタで受け取る空クラス
 */

public class DirectionsAccessTag {
}
