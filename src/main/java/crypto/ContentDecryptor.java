package crypto;

import java.io.UnsupportedEncodingException;

/**
 * Decodes the text of a VIP chapter as the chapter server sends it: the UTF-8 text XOR the UTF-8
 * bytes of "bookId:chapterId", repeated.
 */
public final class ContentDecryptor
{
    public static byte[] decrypt(int bookId, int chapterId, byte[] data, long bookKey, long userId)
    {
        if (data == null)
        {
            return null;
        }
        byte[] key;
        try
        {
            key = (bookId + ":" + chapterId).getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++)
        {
            out[i] = (byte)(data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
