/*
 * Bundles the image params of a new PanKu record with its PanKuNewBody and reports upload progress
 * from the image ids. An image whose id is still null counts as failed. checkImageUploadSuccess
 * builds on getFailImageParams, and getImageIdParam turns the ids into one bracketed string.
 */
package com.drabelix.app.model.entity.panku;

import com.drabelix.app.util.CollectionUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名 全称 PanKuNewParam
 */

public class PanKuNewParam {
    private List<PanKuImageParam> panKuImageParams = new ArrayList<>(3);
    PanKuNewBody panKuNewBody;

    /**
     * The list is stored as passed, and a null list makes the methods below throw
     * NullPointerException.
     */
    public PanKuNewParam(List<PanKuImageParam> panKuImageParams, PanKuNewBody panKuNewBody) {
        this.panKuImageParams = panKuImageParams;
        this.panKuNewBody = panKuNewBody;
    }

    /**
     * 检查图片上传是否成功
     *
     * @return 如果全部成功，则返回true, 如果有失败的，则返回false
     */
    public boolean checkImageUploadSuccess() {
        // An empty image list has no failures, so it reports true.
        return CollectionUtils.isEmpty(getFailImageParams());
    }

    /**
     * 获取图片上传失败的列表
     *
     * @return 没有 ImageID 的图片参数列表
     */
    public List<PanKuImageParam> getFailImageParams() {
        List<PanKuImageParam> failParams = new ArrayList<>();
        for (PanKuImageParam panKuImageParam : panKuImageParams) {
            if (panKuImageParam.getId() == null) {
                failParams.add(panKuImageParam);
            }
        }
        return failParams;
    }

    /**
     * 获取 ImageID 字符串
     *
     * @return 格式化后的 IDs
     */
    public String getImageIdParam() {
        List<Integer> imageIds = new ArrayList<>();
        for (PanKuImageParam panKuImageParam : panKuImageParams) {
            // Null ids are kept, so ids 12 and null give the string "[12, null]"; the string is
            // logged at error level before it is returned.
            imageIds.add(panKuImageParam.getId());
        }
        Timber.e("PanKuNewParam - imageIds: " + imageIds.toString());
        return imageIds.toString();
    }

    public List<PanKuImageParam> getPanKuImageParams() {
        return panKuImageParams;
    }

    public PanKuNewBody getPanKuNewBody() {
        return panKuNewBody;
    }
}
