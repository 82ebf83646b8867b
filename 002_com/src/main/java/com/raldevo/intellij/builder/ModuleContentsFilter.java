/*
 * Decides whether a (metadata type, member name) pair is covered by a package manifest. The
 * constructor copies the manifest's type members into an upper-cased type-to-members map. It also
 * records which types the describes list as root types and which as child types. accept then looks
 * the pair up in those sets, so every comparison ignores case. Root types match on a wildcard or
 * the exact name, child types match on a listed member that starts with the name, and pairs of any
 * other type are logged and rejected.
 */
package com.raldevo.intellij.builder;

import com.raldevo.util.Filter;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ModuleContentsFilter implements Filter<Pair<String, String>>
{
	private static final Logger LOG = Logger.getInstance(ModuleContentsFilter.class);

	/**
	 * Maps each upper-cased type name to its upper-cased member names, or to the single entry "*"
	 * when the manifest lists a wildcard for that type.
	 */
	private final MultiMap<String, String> packageContents;
	private final Set<String>              rootMetadataTypes;
	private final Set<String>              childMetadataTypes;

	public ModuleContentsFilter(@NotNull com.sforce.soap.metadata.Package metadataPackage, @NotNull Collection<DescribeMetadataObject> metadataDescribes)
	{
		packageContents = new LinkedSetBasedMultiMap<String, String>();
		rootMetadataTypes = new HashSet<String>();
		childMetadataTypes = new HashSet<String>();

		List<PackageTypeMembers> types = metadataPackage.getTypes();
		if (!ContainerUtil.isEmpty(types))
		{
			for (PackageTypeMembers type : types)
			{
				String       metadataType = type.getName();
				List<String> members      = type.getMembers();
				if (StringUtil.isNotEmpty(metadataType) && !ContainerUtil.isEmpty(members))
				{
					// A wildcard replaces all explicit members for the type, since it already
					// covers every name.
					if (members.contains("*"))
					{
						packageContents.putValue(metadataType.toUpperCase(), "*");
					}
					else
					{
						for (String member : members)
						{
							if (StringUtil.isNotEmpty(member))
							{
								packageContents.putValue(metadataType.toUpperCase(), member.toUpperCase());
							}
						}
					}
				}
			}
		}

		for (DescribeMetadataObject metadataDescribe : metadataDescribes)
		{
			String rootMetadataType = metadataDescribe.getXmlName();
			rootMetadataTypes.add(rootMetadataType.toUpperCase());

			List<String> childMetadataTypes = metadataDescribe.getChildXmlNames();
			if (!ContainerUtil.isEmpty(childMetadataTypes))
			{
				for (String childMetadataType : childMetadataTypes)
				{
					this.childMetadataTypes.add(childMetadataType.toUpperCase());
				}
			}
		}
	}

	@Override
	public boolean accept( Pair<String, String> metadataTypeAndName )
	{
		if (metadataTypeAndName == null)
		{
			return false;
		}
		String metadataType = metadataTypeAndName.getFirst();

		// A type absent from the manifest, or listed there without non-empty members, accepts
		// nothing, whatever its name.
		Collection<String> metadataNames = packageContents.get(metadataType.toUpperCase());
		if (ContainerUtil.isEmpty(metadataNames))
		{
			return false;
		}

		String metadataName = metadataTypeAndName.getSecond();

		if (rootMetadataTypes.contains(metadataType.toUpperCase()))
		{
			return metadataNames.contains("*") || metadataNames.contains(metadataName.toUpperCase());
		}
		else if (childMetadataTypes.contains(metadataType.toUpperCase()))
		{
			// A child type is matched by parent prefix: a listed member ACCOUNT.NAME__C accepts
			// the name "Account" because it starts with ACCOUNT. and a lone "*" entry starts with
			// neither prefix, so it accepts no child name.
			for (String testMetadataName : metadataNames)
			{
				if (testMetadataName.startsWith(metadataName.toUpperCase() + ".") || testMetadataName.startsWith(metadataName.toUpperCase() + "-"))
				{
					return true;
				}
			}
		}
		else
		{
			LOG.warn("Found unknown metadata type " + metadataType + ". Returning false.");
		}

		return false;
	}
}
