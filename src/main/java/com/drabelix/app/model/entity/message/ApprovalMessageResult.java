/*
 * Wraps the list of approval messages returned by the server, held under the field name
 * appRovalResultDTO.
 */
package com.drabelix.app.model.entity.message;

import java.util.List;

/**
 * 审批消息获取结果
 */
public class ApprovalMessageResult {

    public List<ApprovalMessage> appRovalResultDTO;

    @Override
    public String toString() {
        return "ApprovalMessageResult{" +
                "appRovalResultDTO=" + appRovalResultDTO +
                '}';
    }
}
