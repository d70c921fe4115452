/*
 * Lists, adds, edits and deletes a member's addresses through the pointaddress, pointadsadd,
 * pointadsedit and pointadsdel endpoints, mapping between the Address model and the server's form
 * fields. add and update share setAddresssParam for the field mapping, and update and both deletes
 * identify an address by address_id. The write methods send no request and return null for a null
 * argument. Otherwise they return the Result from single-argument getResult without parsing it
 * further.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Address;
import com.mivevio.android.wealth88.model.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址管理
 */
public class AddressManage extends Base{
    public AddressManage(Context context) {
        super(context);
    }

    /**
     * 获取地址列表
     *
     * @return
     */
    public Result list(){
        String data = this.httpGetNeedSession("pointaddress",null, context);
        Result result = this.getResult(data,true);
        JSONObject jo = result.getJsonObject();
        Address[] as = null;
        if(result.isSucc()){
            try {
                JSONArray ja = jo.getJSONArray("data");
                as = new Address[ja.length()];
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject j = ja.getJSONObject(i);
                    Address a = new Address();
                    a.setAddress(j.optString("address"));
                    a.setCity(j.optString("city"));
                    // Only defaultadd 1 marks the default address; any other value, or a missing
                    // key, is read as not default.
                    a.setDefault(j.optInt("defaultadd")==1);
                    a.setId(j.optInt("id"));
                    a.setMobile(j.optString("mobile"));
                    a.setName(j.optString("name"));
                    a.setProv(j.optString("prov"));
                    a.setZipCode(j.optString("youbian"));
                    as[i] = a;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // One bad element discards the whole list and returns null.
                return null;
            }
        }
        // Runs for failed replies too, where the array is still null, so a failure ends with data
        // set to null.
        result.setData(as);
        result.setJsonObject(null);
        return  result;
    }

    /**
     * 增加一个指定的地址
     * @param address
     * @return
     */
    public Result add(Address address){
        Result result;
        if(address==null){
            result = null;
        }else {
            Map<String, String> param = new HashMap<String, String>();
            setAddresssParam(param, address);
            String data = this.httpPostNeedSession("pointadsadd",param, context);
            result = this.getResult(data);
        }
        return result;
    }

    /**
     * 更新一个指定的地址
     * @param address
     * @return
     */
    public Result update(Address address){
        Result result;
        if(address==null){
            result = null;
        }else {
            Map<String, String> param = new HashMap<String, String>();
            setAddresssParam(param,address);
            // update sends the same fields as add plus address_id, so the Address must carry the
            // id that list() read from the server.
            param.put("address_id",address.getId()+"");
            String data = this.httpPostNeedSession("pointadsedit",param, context);
            result = this.getResult(data);
        }
        return result;
    }

 /**
     * 参数初始化
     * @param param
     * @param address
     */
    private void setAddresssParam(Map<String, String> param,Address address) {
        param.put("username",address.getName());
        param.put("telphone",address.getMobile());
        param.put("prov",address.getProv());
        param.put("city",address.getCity());
        param.put("address_detail",address.getAddress());
        param.put("youbian",address.getZipCode());
        // isDefault() is sent as 1 or 0, the same encoding list() reads back from defaultadd.
        param.put("defaultadd",(address.isDefault()?1:0)+"");
    }

    /**
     * 删除一个指定的地址
     * @param address
     * @return
     */
    public Result delete(Address address){
        Result result;
        if(address==null){
            result = null;
        }else {
            Map<String, String> param = new HashMap<String, String>();
            param.put("address_id",address.getId()+"");
            String data = this.httpPostNeedSession("pointadsdel",param, context);
            result = this.getResult(data);
        }
        return result;
    }

    /**
     * 删除多个指定的地址
     *
     * @param strAddressId
     * @return
     */
    public Result deleteMultiAddress(String strAddressId) {
        Result result;
        if (strAddressId == null) {
            result = null;
        } else {
            Map<String, String> param = new HashMap<String, String>();
            // Posts to the same pointadsdel endpoint as delete, passing the caller's string
            // unchanged as address_id.
            param.put("address_id", strAddressId);
            String data = this.httpPostNeedSession("pointadsdel", param, context);
            result = this.getResult(data);
        }
        return result;
    }
}
