/*
 * Deserializes a JSON array into a field whose type is a collection or an array. The constructor
 * fixes the element type once, from the array's component class or from the collection's generic
 * item type. parseField turns JSON null and "" into null. Otherwise it collects the elements into
 * a list under a parse context named after the field, and for array fields it copies that list
 * into a typed array before storing it. parseArray resolves type variables against the declaring
 * type, picks an item deserializer and walks the tokens, moving the lexer by hand over common
 * characters. When no item deserializer is set, the one it looks up is kept in itemDeserializer
 * for later calls.
 */
package com.amap.api.col.sctx;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionDeserializer
    extends FieldDeserializer
{

    // 集合元素类型
    public final Type elementType;

    /**
     * True when the field's raw class is an array; parseField then builds a TypedList and converts
     * it to a typed array.
     */
    public final boolean isArray;

    // 解析元素的时候用到
    public ObjectDeserializer itemDeserializer;

    public CollectionDeserializer(ParserConfig config, Class<?> objectClass, FieldInfo typeInfo)
    {
        // 14: '[' 对应的 token
        super(objectClass, typeInfo, 14);
        Type _type = typeInfo.fieldType;
        Class<?> rawClass = typeInfo.fieldClass;
        // A String[] field gives the component String; a List<Foo> field gives Foo through its
        // generic item type.
        if (rawClass.isArray())
        {
            elementType = rawClass.getComponentType();
            isArray = true;
        }
        else
        {
            elementType = TypeUtils.getCollectionItemType(_type);
            isArray = false;
        }
    }

    @Override
    public void parseField(DefaultJSONParser parser, Object object, Type type,
                  Map<String, Object> otherValues)
    {
        JSONLexer lexer = parser.lexer;
        // Token 8 is a JSON null and token 4 is a string. Both null and "" leave the field null
        // instead of reaching the '[' check in parseArray.
        int token = lexer.token();
        
        // 字段的值为 null
        if (token == 8)
        {
            setValue(object, null);
            // 跳过当前位置，为后面移动到下一个开始位置做准备
            parser.lexer.nextToken();
            return;
        }
        
        // 当字段的值是空字符串时,返回null
        if (token == 4
            && lexer.stringVal().length() == 0)
        {
            setValue(object, null);
            // 跳过当前位置，为后面移动到下一个开始位置做准备
            parser.lexer.nextToken();
            return;
        }

        TypedList typedList = null;
        final List array;
        if (isArray)
        {
            // Elements are gathered in a growable TypedList that carries the component type,
            // because the element count is not known until the closing bracket.
            typedList = new TypedList();
            typedList.setComponentType(elementType);
            array = typedList;
        }
        else
        {
            array = new ArrayList();
        }

        // 设置解析上下文后解析集合，再恢复上下文
        ParseContext context = parser.context;
        // The context records the owner object and the field name, so references met inside the
        // elements resolve against this field. Restoring the saved context afterwards keeps later
        // sibling fields from being nested under it.
        parser.setContext(context, object, fieldInfo.name);
        parseArray(parser, type, array);
        parser.setContext(context);

        // 是数组的情况，转成对应元素类型的数组
        Object arrayObj = array;
        if (isArray)
        {
            // The cast to Class holds because elementType is the component class whenever isArray
            // is true. For example, three parsed strings give a String[3], and the list stays
            // linked to the new array through setRelatedArray.
            arrayObj = array.toArray((Object[])Array.newInstance((Class<?>) elementType, array.size()));
            typedList.setRelatedArray(arrayObj);
        }

        // A null object has no field to set, so the value is put into otherValues under the field
        // name instead.
        if (object == null)
        {
            otherValues.put(fieldInfo.name, arrayObj);
        }
        else
        {
            setValue(object, arrayObj);
        }
    }

    /**
     * 具体解析 集合对象的字段值
     * @param parser
     * @param type
     * @param array
     */
    public final void parseArray(final DefaultJSONParser parser,
                         Type type,
                         final Collection array)
    {
        // Local copies let this call substitute a type variable without changing elementType.
        Type itemType = elementType;
        ObjectDeserializer itemDeserializer = this.itemDeserializer;

        // 类型变量问题
        if (type instanceof ParameterizedType)
        {
            // Example: a field declared as List<T> in class Box<T>, parsed with type Box<String>.
            // T is found at index 0 of Box's type parameters, so itemType becomes String.
            if (itemType instanceof TypeVariable)
            {
                TypeVariable itemTypeVariable = (TypeVariable)itemType;
                ParameterizedType parameterizedType = (ParameterizedType)type;

                Class<?> aClass = null;
                if (parameterizedType.getRawType() instanceof Class)
                {
                    aClass = (Class<?>)parameterizedType.getRawType();
                }

                int index = -1;
                if (aClass != null)
                {
                    // 在原始类型的类型参数中查找同名的类型变量
                    int len = aClass.getTypeParameters().length;
                    for (int i = 0; i < len; i++)
                    {
                        if (aClass.getTypeParameters()[i].getName()
                            .equals(itemTypeVariable.getName()))
                        {
                            index = i;
                            break;
                        }
                    }
                }

                // 获取参数化类型，即 <> 里面设定的
                if (index != -1)
                {
                    itemType = parameterizedType.getActualTypeArguments()[index];
                    if (!itemType.equals(elementType))
                    {
                        // A deserializer for a substituted type is looked up for this call only.
                        // It stays in the local variable and is not stored in the field.
                        itemDeserializer = parser.config.getDeserializer(itemType);
                    }
                }
            }
            else if (itemType instanceof java.lang.reflect.ParameterizedType)
            {
                // Handles an element that is itself generic over one type variable. For example,
                // List<Holder<T>> parsed as Box<String> becomes Holder<String>. The deserializer
                // is not swapped here, so any cached one is kept.
                java.lang.reflect.ParameterizedType itemParam = (java.lang.reflect.ParameterizedType)itemType;
                java.lang.reflect.Type[] itemTypeArgs = itemParam.getActualTypeArguments();

                // Only exactly one argument is handled; element types with more arguments, or with
                // a concrete argument, pass through unchanged.
                if (itemTypeArgs.length == 1
                    && itemTypeArgs[0] instanceof TypeVariable)
                {
                    TypeVariable itemTypeVariable = (TypeVariable)itemTypeArgs[0];

                    ParameterizedType parameterizedType = (ParameterizedType)type;
                    Class<?> aClass = null;
                    if (parameterizedType.getRawType() instanceof Class)
                    {
                        aClass = (Class<?>)parameterizedType.getRawType();
                    }

                    int index = -1;
                    if (aClass != null)
                    {
                        // 在原始类型的类型参数中查找同名的类型变量
                        int len = aClass.getTypeParameters().length;
                        for (int i = 0; i < len; i++)
                        {
                            if (aClass.getTypeParameters()[i].getName()
                                .equals(itemTypeVariable.getName()))
                            {
                                index = i;
                                break;
                            }
                        }
                    }

                    // 获取参数化类型，即 <> 里面设定的
                    if (index != -1)
                    {
                        // 具体赋值过程和上面分支的类似
                        itemTypeArgs[0] = parameterizedType.getActualTypeArguments()[index];
                        ParameterizedTypeImpl newItemParameterizedType = new ParameterizedTypeImpl(itemTypeArgs, itemParam.getOwnerType(), itemParam.getRawType());
                        itemType = newItemParameterizedType;
                    }
                }

            }
        }
        else
        {
            // A raw Class supplies no actual arguments. A matching type variable therefore falls
            // back to its bound when it has exactly one, so T extends Number gives Number; with
            // several bounds the variable is kept.
            if (itemType instanceof  TypeVariable) {
                if (type instanceof Class) {
                    Class clz = (Class) type;
                    TypeVariable typeVariable = (TypeVariable) itemType;
                    clz.getTypeParameters();
                    int len = clz.getTypeParameters().length;

                    for (int i = 0; i < len; i++) {
                        TypeVariable t = clz.getTypeParameters()[i];
                        if (t.getName().equals(typeVariable.getName())) {
                            java.lang.reflect.Type[] exts = t.getBounds();
                            if (exts.length == 1) {
                                itemType = exts[0];
                            }
                            break;
                        }
                    }
                }
            }
        }

        JSONLexer lexer = parser.lexer;

        // Looked up only when nothing is set yet, then stored in the field so later calls skip the
        // lookup.
        if (itemDeserializer == null)
        {
            itemDeserializer = parser.config.getDeserializer(itemType);
            this.itemDeserializer = itemDeserializer;
        }

        // 14: '['，12: '{'
        int token = lexer.token;
        if (token != 14)
        {
            if (token != 12)
            {
                // Only '[' or '{' may start the value. Anything else fails with the token name
                // and, when known, the target type.
                String msg = "exepct '[', but " + JSONToken.name(lexer.token);

                if (type != null)
                {
                    msg += ", type : " + type;
                }

                throw new JSONException(msg);
            }
            // 单个对象作为集合唯一的元素
            array.add(itemDeserializer.deserialize(parser, itemType, 0));
            return;
        }

        int i = 0;
        // The current token is '[' and lexer.ch is the character right after it. For '[', '{' and
        // ']' the lexer is advanced by hand, setting bp, ch and token directly instead of calling
        // nextToken, and ch becomes the end-of-text character once bp reaches len.
        char ch = lexer.ch;
        if (ch == '[')
        {
            int next = lexer.bp + 1;
            lexer.bp = next;
            lexer.ch = next >= lexer.len ? '\u001a' : lexer.text.charAt(next);

            lexer.token = 14;
        }
        else if (ch == '{')
        {
            int next = lexer.bp + 1;
            lexer.bp = next;
            lexer.ch = next >= lexer.len ? '\u001a' : lexer.text.charAt(next);

            lexer.token = 12;
        }
        else if (ch == '"')
        {
            lexer.scanString();
        }
        else if (ch == ']')
        {
            int next = lexer.bp + 1;
            lexer.bp = next;
            lexer.ch = next >= lexer.len ? '\u001a' : lexer.text.charAt(next);

            // An immediate ']' means an empty array, so the loop below returns at once with
            // nothing added.
            lexer.token = 15;
        }
        else
        {
            // Whitespace and scalar starts such as digits fall back to the general tokenizer.
            lexer.nextToken();
        }

        while (true)
        {
            token = lexer.token;

            // 16: ','
            if (token == 16)
            {
                lexer.nextToken();
                continue;
            }

            // 15: ']'，集合结束
            if (token == 15)
            {
                // A ',' right after the closing bracket is consumed here and token is set to 16,
                // so the enclosing parser sees the comma without rescanning.
                if (lexer.ch == ',')
                {
                    int next = lexer.bp + 1;
                    lexer.bp = next;
                    lexer.ch = next < lexer.len ? lexer.text.charAt(next) : '\u001a';

                    lexer.token = 16;
                }
                else
                {
                    lexer.nextToken();
                }
                return;
            }

            // i counts only added elements, because comma tokens continue before the increment.
            // For [a,b] the item deserializer receives indexes 0 and 1.
            array.add(itemDeserializer.deserialize(parser, itemType, i));

            // Checked after every add, so checkListResolve sees a list that already ends with the
            // element just read.
            if (parser.resolveStatus == 1)
            {
                parser.checkListResolve(array);
            }

            // After a trailing comma, the next element's first character is peeked and consumed
            // directly, as at the start. The top of the loop then sees the element's token rather
            // than 16.
            if (lexer.token == 16)
            {
                char next = lexer.ch;

                if (next == '[')
                {
                    int pos = lexer.bp + 1;
                    lexer.bp = pos;
                    lexer.ch = pos >= lexer.len ? '\u001a' : lexer.text.charAt(pos);

                    lexer.token = 14;
                }
                else if (next == '{')
                {
                    int pos = lexer.bp + 1;
                    lexer.bp = pos;
                    lexer.ch = pos >= lexer.len ? '\u001a' : lexer.text.charAt(pos);

                    lexer.token = 12;
                }
                else if (next == '\"')
                {
                    lexer.scanString();
                }
                else
                {
                    lexer.nextToken();
                }
            }
            i++;
        }
    }
}
