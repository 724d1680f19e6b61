/*
 * Wraps an ID verification response: an int code and a message, kept in a nested Result under
 * commonResult.
 */
package com.drabelix.app.model.entity.poc;

public class VerifyIdResult {

    /**
     * 公共返回结果
     */
    public Result commonResult;

    /**
     * Holds the verification code and message; toString prints both.
     */
    public static class Result {
        /**
         * 验证结果返回代码.
         */
        public int code;
        /**
         * 验证结果信息.
         */
        public String result;

        @Override
        public String toString() {
            return "Result{" +
                    "code=" + code +
                    ", result='" + result + '\'' +
                    '}';
        }
    }
}
