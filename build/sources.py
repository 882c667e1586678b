"""Links the sources that are in the build into one tree (argument 1): src/main/java and stubs/src, less the paths
that README.md lists under its heading "Out of the build" (a `path` at the start of each item; a path ending in / is
a whole folder)."""
import os, re, sys

out = sys.argv[1]
readme = open('README.md', encoding='utf-8').read()
section = re.search(r'^## Out of the build\n(.*?)(?=^## |\Z)', readme, re.S | re.M)
excluded = re.findall(r'^\s*- `([^`]+)`', section.group(1), re.M) if section else []
for root in ('src/main/java', 'stubs/src'):
    for folder, _, names in os.walk(root):
        for name in names:
            path = os.path.join(folder, name)
            if not name.endswith(('.kt', '.java')) or any(
                    path == e or (e.endswith('/') and path.startswith(e)) for e in excluded):
                continue
            target = os.path.join(out, os.path.relpath(path, root))
            os.makedirs(os.path.dirname(target), exist_ok=True)
            os.symlink(os.path.abspath(path), target)
