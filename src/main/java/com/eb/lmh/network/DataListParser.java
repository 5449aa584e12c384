/*
 * Turns an HTTP response into a List<T> when the server wraps it in a BaseBean envelope. onParse
 * reads the body text and builds the type BaseBean<List<T>> from the element type mType given to
 * the constructor, and Gson decodes the text as that type. A null result, or any code other than
 * NetWorkLink.SUCCESS_CODE, becomes a ParseException carrying the server's msg; otherwise the data
 * field is returned.
 */
package com.eb.lmh.network;

import com.eb.lmh.bean.BaseBean;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.AbstractParser;
import rxhttp.wrapper.utils.GsonUtil;

@Parser(name = "DataListParser")
public class DataListParser<T>
        extends AbstractParser<List<T>> {

    public DataListParser() {
    }

    public DataListParser(Type type) {
        super(type);
    }


    @Override
    public List<T> onParse(Response response)
            throws IOException {
        String content = getResult(response);
        Type representClass = ParameterizedTypeImpl.get(BaseBean.class,
                List.class,
                mType);
        BaseBean<List<T>> data = GsonUtil.getObject(content, representClass);

        if (data == null) {
            throw new ParseException("数据解析异常");
        }
        if (data.getCode() != NetWorkLink.SUCCESS_CODE) {
            throw new ParseException(data.getMsg());
        }


        return data.getData();
    }


}
