/*
 * Does the same envelope check as DataListParser, but for a single value. onParse decodes the body
 * as BaseBean<T>, using the mType passed to the constructor. It throws a ParseException with fixed
 * text on a null result, or with the server's msg on any code other than NetWorkLink.SUCCESS_CODE,
 * and otherwise returns the data field.
 */
package com.eb.lmh.network;

import com.eb.lmh.bean.BaseBean;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.AbstractParser;
import rxhttp.wrapper.utils.GsonUtil;

@Parser(name = "DataParser")
public class DataParser<T>
        extends AbstractParser<T> {

    public DataParser() {
    }

    public DataParser(Type type) {
        super(type);
    }


    @Override
    public T onParse(Response response)
            throws IOException {
        String content = getResult(response);
        Type representClass = ParameterizedTypeImpl.get(BaseBean.class,
                mType);
        BaseBean<T> data = GsonUtil.getObject(content, representClass);

        if (data == null) {
            throw new ParseException("数据解析异常");
        }
        if (data.getCode() != NetWorkLink.SUCCESS_CODE) {
            throw new ParseException(data.getMsg());
        }


        return data.getData();
    }


}
