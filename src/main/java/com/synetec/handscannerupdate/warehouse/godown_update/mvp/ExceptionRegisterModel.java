/*
 * Wraps the ERP calls used when reporting task exceptions: registering an exception quantity on a
 * detail line, reading a task's exception details and images, uploading a photo and linking it to
 * the task, checking in an exception, and listing stock-out tasks by create type. Each call casts
 * the Context to BaseActivity, shows its loading dialog and builds a Paramats from the action name
 * and the user's rentid. It then sends the request through ApiCaller2 to the ERP URL and, on
 * either response, dismisses the dialog, parses a ReturnValue, shows its Message or the server
 * error text, and then notifies the callback where one applies. Photo reporting is two chained
 * steps: getHttpImageUrl uploads a compressed copy of the picture, then hands the upload response
 * to getTaskExceptionActionUploadTaskExceptionImage. The file field is shared between those two
 * steps.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.mvp;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterBean;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.StkOutTaskByCreateMoreTaskBean;
import com.synetec.wmshelper.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionRegisterModel {
    /**
     * Written by getHttpImageUrl and read by its response callbacks, which delete whatever file it
     * refers to when the upload answers.
     */
    File file;

    /**
     * Registers or resubmits an exception of the given type and quantity for one detail line. The
     * Context must be a BaseActivity with a non-null mUser, because both are dereferenced before
     * any request is sent. On a success response a positive returned id is stored back into the
     * bean, and registerSucessClick is then called even if the body could not be parsed. A failed
     * response only shows a toast, so the callback never fires and exceptionid stays unchanged.
     */
    public void getTaskExceptionActionAddTaskDetailExceptionForBill(final Context context,
                                                                    ExceptionRegisterParamt exceptionRegisterParamt,
                                                                    final ExceptionRegisterBean exceptionRegisterBean,
                                                                    String exceptionType,
                                                                    String exceptionNum,
                                                                    final ExceptionRegisterCallback.IExceptionRegisterClick iExceptionRegisterClick) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("TaskExceptionAction.AddTaskDetailExceptionForBill", ((BaseActivity) context).mUser.rentid );
        Map<String, Object> params = new HashMap<>();
        // Id is sent only when this bean already holds an id from an earlier registration, so a
        // fresh bean sends no Id key at all.
        if (!StringUtil.isEmpty(exceptionRegisterBean.exceptionid)){
            params.put("Id", exceptionRegisterBean.exceptionid);
        }
        params.put("TaskId", exceptionRegisterParamt.taskId);
        params.put("TaskType", exceptionRegisterParamt.taskType);
        params.put("OrderId", exceptionRegisterParamt.mid);
        params.put("OrderBillType", exceptionRegisterParamt.orderBillType);
        // The detail id comes from the bean, while the order id comes from the shared parameter
        // object's mid.
        params.put("OrderDetailId", exceptionRegisterBean.id);
        params.put("ExceptionType", exceptionType);
        params.put("ExceptionQty", exceptionNum);

        // All fields travel as one JSON string under "exceptionItem", not as separate request
        // parameters.
        paramats.setParameter("exceptionItem", JSON.toJSONString(params));

        new ApiCaller2(new OnHttpListener(){
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String jsonObject) {
                ((BaseActivity) context).dismissLoadDialog();
                // A null result means the body could not be parsed into a ReturnValue, which leads
                // to the server error toast.
                ReturnValue person = GsonUtil.getPerson(jsonObject, ReturnValue.class);
                if (person != null) {
                    String id = person.getDataFieldValue("id");
                    // For example, a returned id of "15" parses to 15 and replaces exceptionid,
                    // while "0" leaves whatever id the bean already had.
                    if (MyIntegerUtils.parseDouble(id) > 0) {
                        exceptionRegisterBean.exceptionid = id;
                    }
                    ToastUtil.showToast(context, person.Message);
                } else {
                    ToastUtil.showToast((BaseActivity) context, ((BaseActivity) context).getString(R.string.server_error));
                }
                // This sits outside the null check, so the screen is told to continue after any
                // success response, even an unparseable one.
                if (iExceptionRegisterClick != null){
                    iExceptionRegisterClick.registerSucessClick();
                }
            }

            // No callback is made here, so the caller gets no signal that the registration did not
            // go through.
            @Override
            public void onResponseFailed(String jsonObject) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue person = GsonUtil.getPerson(jsonObject, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(context, person.Message);
                } else {
                    ToastUtil.showToast((BaseActivity) context, ((BaseActivity) context).getString(R.string.server_error));
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Reads a task's exception images and exception detail rows, using the task id and task type.
     * On a success response both tables are passed to the callback. If the body cannot be parsed,
     * the callback still runs with two nulls after the error toast. A failed response only shows a
     * toast and never reaches the callback.
     */
    public void getTaskExceptionActionGetTaskDetailExceptionDetailByTaskId(final Context context, String taskId, String taskType, final ExceptionRegisterCallback.IGetExceptionDetails iGetExceptionDetails) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("TaskExceptionAction.GetTaskDetailExceptionDetailByTaskId", ((BaseActivity) context).mUser.rentid );
        paramats.setParameter("taskId", taskId);
        paramats.setParameter("taskType", taskType);

        new ApiCaller2(new OnHttpListener(){
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String jsonObject) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue person = GsonUtil.getPerson(jsonObject, ReturnValue.class);
                // These start as null, so an unparseable response reaches the callback as null
                // lists rather than empty ones.
                List<Map<String, Object>> dtImages = null;
                List<Map<String, Object>> dtExceptionDetail = null;
                if (person != null) {
                    dtImages = person.getDataTableFieldValue("dtImages");
                    dtExceptionDetail = person.getDataTableFieldValue("dtExceptionDetail");
                } else {
                    ToastUtil.showToast((BaseActivity) context, ((BaseActivity) context).getString(R.string.server_error));
                }

                if (iGetExceptionDetails != null){
                    iGetExceptionDetails.getException(dtImages,dtExceptionDetail);
                }
            }

            @Override
            public void onResponseFailed(String jsonObject) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue person = GsonUtil.getPerson(jsonObject, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(context, person.Message);
                } else {
                    ToastUtil.showToast((BaseActivity) context, ((BaseActivity) context).getString(R.string.server_error));
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Compresses the picture at fileName into a temporary file and posts it as multipart form data
     * to the upload URL through ApiCaller. On success the temporary file is deleted and the raw
     * response string is forwarded as the new image URL, together with the existing imageurls, to
     * the image-linking call. An IOException while preparing the file dismisses the dialog and
     * shows a retry toast without sending anything. Nothing is uploaded when the activity has no
     * mUser.
     */
    public void getHttpImageUrl(final Context context, final List<String> imageurls,String fileName, final ExceptionRegisterParamt exceptionRegisterParamt, final ExceptionRegisterCallback.IGetPhotoSucess iGetPhotoSucess) {
        ((BaseActivity) context).showLoadDialog("正在上传图片...");
        if (((BaseActivity) context).mUser != null) {
            try {
                // The resized bitmap is saved through FileHelper, and the result is kept in the
                // field so both response handlers can delete it afterwards.
                file = FileHelper.saveBitmap_cos100(ImageUtil.revitionImageSize(fileName));
                ApiCaller httpUpdateHeadImage = null;
                httpUpdateHeadImage = new ApiCaller(new OnHttpListener() {
                    @Override
                    public void onRequestPrepared() {
                    }
                    @Override
                    public void onResponseSuccess(String jsonObject) {
                        ((BaseActivity) context).dismissLoadDialog();
                        if (file != null) {
                            file.delete();
                        }
                        // The whole upload response body is used as the image URL, with no
                        // parsing, when it is passed to the linking call.
                        getTaskExceptionActionUploadTaskExceptionImage(context,exceptionRegisterParamt,imageurls, jsonObject, iGetPhotoSucess);
                    }

                    @Override
                    public void onResponseFailed(String jsonObject) {
                        ((BaseActivity) context).dismissLoadDialog();
                        if (file != null) {
                            file.delete();
                        }
                        ((BaseActivity) context).dismissLoadDialog();
                        ToastUtil.showmToast(context, "上传失败,请重试", Toast.LENGTH_LONG);
                    }
                });
                // The multipart field name is the temporary file's own name.
                MultipartFormEntity mpe = new MultipartFormEntity(Constant.getUploadUrl(context));
                mpe.setFileField(file);
                mpe.setFileFieldName(file.getName());
                httpUpdateHeadImage.call(mpe, context);

            } catch (IOException e) {
                e.printStackTrace();
                ((BaseActivity) context).dismissLoadDialog();
                ToastUtil.showmToast(context, "上传失败,请重试", Toast.LENGTH_LONG);
            }
        }

    }

    /**
     * Links images to a task by sending one image record per entry in imageurls, followed by one
     * record for imageUrl. For example, two existing URLs give three records, with the new URL
     * last. Every record uses the task type as BillType, the task id as OrderId and ImageType "1".
     * On a success response iGetPhotoSucess is called even if the body could not be parsed, while
     * a failed response only shows a toast.
     */
    public void getTaskExceptionActionUploadTaskExceptionImage(final Context context, ExceptionRegisterParamt exceptionRegisterParamt, List<String> imageurls, String imageUrl, final ExceptionRegisterCallback.IGetPhotoSucess iGetPhotoSucess) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("TaskExceptionAction.UploadTaskExceptionImage", ((BaseActivity) context).mUser.rentid );
        paramats.setParameter("taskid", exceptionRegisterParamt.taskId);
        paramats.setParameter("taskType", exceptionRegisterParamt.taskType);
        List<Map<String, Object>> params = new ArrayList<>();
        Map<String, Object> param;

        // The null check in the loop condition lets a null imageurls list behave like an empty
        // one.
        for (int i = 0; imageurls != null && i < imageurls.size(); i++) {
            param = new HashMap<>();
            param.put("BillType", exceptionRegisterParamt.taskType);
            param.put("OrderId", exceptionRegisterParamt.taskId);
            param.put("ImageType", "1");
            param.put("ImageUrl", imageurls.get(i));
            params.add(param);
        }

        // The newly uploaded URL is always added, so the list sent is never empty, even with no
        // earlier images.
        param = new HashMap<>();
        param.put("BillType", exceptionRegisterParamt.taskType);
        param.put("OrderId", exceptionRegisterParamt.taskId);
        param.put("ImageType", "1");
        param.put("ImageUrl", imageUrl);
        params.add(param);
        // The records are serialized to one JSON array string under "imageItems".
        paramats.setParameter("imageItems", JSON.toJSONString(params));

        new ApiCaller2(new OnHttpListener(){
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String jsonObject) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue person = GsonUtil.getPerson(jsonObject, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(context, person.Message);
                } else {
                    ToastUtil.showToast((BaseActivity) context, ((BaseActivity) context).getString(R.string.server_error));
                }
                // This is called after the toast whether or not the success body parsed.
                if (iGetPhotoSucess != null){
                    iGetPhotoSucess.sucess();
                }
            }

            @Override
            public void onResponseFailed(String jsonObject) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue person = GsonUtil.getPerson(jsonObject, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(context, person.Message);
                } else {
                    ToastUtil.showToast((BaseActivity) context, ((BaseActivity) context).getString(R.string.server_error));
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Sends an exception check-in with the sender, the task, the exception task, the handling user
     * and the order ids. The outcome is shown only as a toast, because this method takes no
     * callback and the caller learns nothing when it finishes.
     */
    public void getTaskExceptionActionCheckInTaskException(final Context context, String fromUserId, String taskid, String taskType, String exceptiontaskid, String exceptionUserId, String orderid) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("TaskExceptionAction.CheckInTaskException", ((BaseActivity) context).mUser.rentid );
        paramats.setParameter("fromUserId", fromUserId);
        paramats.setParameter("taskid", taskid);
        paramats.setParameter("taskType", taskType);
        paramats.setParameter("exceptiontaskid", exceptiontaskid);
        paramats.setParameter("exceptionUserId", exceptionUserId);
        paramats.setParameter("orderid", orderid);
        new ApiCaller2(new OnHttpListener(){
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String jsonObject) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue person = GsonUtil.getPerson(jsonObject, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(context, person.Message);
                } else {
                    ToastUtil.showToast((BaseActivity) context, ((BaseActivity) context).getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String jsonObject) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue person = GsonUtil.getPerson(jsonObject, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(context, person.Message);
                } else {
                    ToastUtil.showToast((BaseActivity) context, ((BaseActivity) context).getString(R.string.server_error));
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Lists the stock-out tasks for a warehouse and group, parsing the "dt" table into
     * StkOutTaskByCreateMoreTaskBean rows. A parsed success passes the list to the callback. An
     * unparseable success body, or a failed response, shows a toast and calls failue instead, so a
     * non-null callback always hears back exactly once.
     */
    public void getStkOutTaskByCreateType(final Context context,
                                          String whId, String groupId,
                                          final ExceptionRegisterCallback.IGetStkOutTaskByCreateTypeSucess iGetStkOutTaskByCreateTypeSucess) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetStkOutTaskByCreateType", ((BaseActivity) context).mUser.rentid );
        paramats.setParameter("whId", whId);
        paramats.setParameter("groupId", groupId);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue!=null) {
                    // The rows are read from the "dt" table of the response.
                    List<StkOutTaskByCreateMoreTaskBean> ckList = returnValue.getPersons("dt", StkOutTaskByCreateMoreTaskBean.class);
                    if (null != iGetStkOutTaskByCreateTypeSucess){
                        iGetStkOutTaskByCreateTypeSucess.getStkOutTaskByCreateTypeSucess(ckList);
                    }
                }else{
                    ToastUtil.showToast((BaseActivity) context, ((BaseActivity) context).getString(R.string.server_error));
                    if (null != iGetStkOutTaskByCreateTypeSucess){
                        iGetStkOutTaskByCreateTypeSucess.failue();
                    }
                }
            }

            @Override
            public void onResponseFailed(String errMsg) {
                ((BaseActivity) context).dismissLoadDialog();
                // The error body is parsed the same way as a success body, to show the server's
                // Message when there is one.
                ReturnValue person = GsonUtil.getPerson(errMsg, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(context, person.Message);
                } else {
                    ToastUtil.showToast((BaseActivity) context, ((BaseActivity) context).getString(R.string.server_error));
                }
                if (null != iGetStkOutTaskByCreateTypeSucess){
                    iGetStkOutTaskByCreateTypeSucess.failue();
                }
            }

            // Nothing needs preparing before this request, so the hook is left empty.
            @Override
            public void onRequestPrepared() {
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
}
