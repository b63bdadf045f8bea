package renmelio.base.utils;

import java.io.UnsupportedEncodingException;

/**
 * C-style comparison that returns -1, 0 or 1 and works on GBK bytes, not on chars.
 */
public class Strcmp
{
	//实现和C++一样的比较函数，即先比较首字母，如果相等就比较第二个，以此类推，一旦出现不等，就结束
	//相等返回0，左边小返回-1，左边大返回1
	
	//该函数忽略了大小写，比如 a和B相比为-1；
	public int strcmp(String str1, String str2) throws UnsupportedEncodingException
	{
		// Encoding both strings as GBK means a Chinese character is compared as two bytes.
		byte[] b1 = str1.getBytes("GBK");
		byte[] b2 = str2.getBytes("GBK");
		int i = 0, j = 0, elemt1, elemt2;
		long ele1, ele2;//按无符号字节比较，使汉字排在ASCII字符之后
		boolean trail = false;
		/*
		* 比较时忽略大小写：小写字母统一转为大写后比较
		*/
		while (i < b1.length || j < b2.length)
		{
			// When one string is a prefix of the other, the shorter one sorts first; for example,
			// "ab" is less than "abc".
			if (i == b1.length)
			{
				return -1;
			}
			else if (j == b2.length)
			{
				return 1;
			}
			else
			{
				elemt1 = (int) b1[i];
				elemt2 = (int) b2[i];

				// Bytes 'a' through 'z' (97 to 122) that are not the second byte of a GBK character
				// are moved down 32 to 'A' through 'Z', so "a" and "A" compare equal.
				if (!trail && elemt1 <= 122 && elemt1 >= 97)
				{
					elemt1 = elemt1 - 32;
				}
				if (!trail && elemt2 <= 122 && elemt2 >= 97)
				{
					elemt2 = elemt2 - 32;
				}

				ele1 = (long)(elemt1 | 0x80000000);
				ele2 = (long)(elemt2 | 0x80000000);

				if (ele1 < ele2)
				{
					return -1;
				}
				if (ele1 > ele2)
				{
					return 1;
				}
			}
			trail = !trail && b1[i] < 0;
			i++;
			j++;
		}
		return 0;
	}
}
