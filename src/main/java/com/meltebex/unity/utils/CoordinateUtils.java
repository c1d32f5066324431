package com.meltebex.unity.utils;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;

/**
 * 坐标系转换
 */
public class CoordinateUtils {
    enum Type{
        //坐标系类型
        OPENGL_X_RIGHT,OPENGL_X_Forward
    }
    //unity 是左手坐标系，openGL为右手坐标系
    public static Type TYPE = Type.OPENGL_X_RIGHT;

    /**
     * 坐标系转换，即两个坐标系之间的转换
     * @param vector 待转换的向量
     * @return 转换后的向量
     */
    public static Vector3 convert(Vector3 vector){
        // OPENGL_X_RIGHT negates z: (1,2,3) becomes (1,2,-3). OPENGL_X_Forward swaps x and z:
        // (1,2,3) becomes (3,2,1).
        switch (TYPE){
            case OPENGL_X_Forward:
                return new Vector3(vector.z,vector.y,vector.x);
            case OPENGL_X_RIGHT:
                return new Vector3(vector.x,vector.y,-vector.z);
        }

        //无需转换，直接返回原数据
        return vector;
    }

    /**
     * 坐标系转换，即两个坐标系之间的转换
     * @param x 坐标系X位
     * @param y 坐标系Y位
     * @param z 坐标系Z位
     * @return 转换后的向量
     */
    public static Vector3 convert(float x, float y, float z){
        // Same mapping as convert(Vector3), but always returns a new Vector3.
        switch (TYPE){
            case OPENGL_X_Forward:
                return new Vector3(z,y,x);
            case OPENGL_X_RIGHT:
                return new Vector3(x,y,-z);
        }
        return new Vector3(x,y,z);
    }

    /**
     * 坐标系转换，即两个坐标系之间的转换
     * @param quaternion 待转换的四元数
     * @return 转换后的四元数
     */
    public static Quaternion convert(Quaternion quaternion){
        // The quaternion must mirror the same axis as the vector. OPENGL_X_RIGHT negates x and y,
        // so (0.1,0.2,0.3,0.9) becomes (-0.1,-0.2,0.3,0.9). OPENGL_X_Forward swaps x and z and
        // negates all three. w is never changed.
        switch (TYPE){
            case OPENGL_X_Forward:
                return new Quaternion(-quaternion.z,-quaternion.y,-quaternion.x,quaternion.w);
            case OPENGL_X_RIGHT:
                return new Quaternion(-quaternion.x,-quaternion.y,quaternion.z,quaternion.w);
        }

        //无需转换，直接返回原数据
        return quaternion;
    }

    /**
     * 坐标系转换，即两个坐标系之间的转换
     * @param x  坐标系X位
     * @param y  坐标系Y位
     * @param z  坐标系Z位
     * @param w  坐标系W位，即cos(0.5θ)
     * @return 转换后的四元数
     */
    public static Quaternion convert(float x, float y, float z, float w){
        switch (TYPE){
            case OPENGL_X_Forward:
                return new Quaternion(-z,-y,-x,w);
            case OPENGL_X_RIGHT:
                return new Quaternion(-x,-y,z,w);
        }

        //无需转换，直接返回原数据
        return new Quaternion(x, y, z, w);
    }


}
