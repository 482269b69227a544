package com.peldadex.bodyfatscale.moudules.https.response;

/**
 * Reply to an email verification code request.
 */
public class getEmailValidateCodeResponse extends BaseResponse {
}
